/*
 * Shows the app list from App in a three-column grid and lets the user reorder it by long-press
 * drag. Each step of a drag moves the entry in currentDataset, tells the adapter about the move
 * with notifyItemMoved, and saves the whole order at once through App.saveApplicationOrder.
 */
package bd.org.qm.android.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import bd.org.qm.android.App;
import bd.org.qm.android.R;
import bd.org.qm.android.models.QuantumApp;
import bd.org.qm.android.ui.adapters.AppListAdapter;

import java.util.List;

public class StaticAppsActivity extends AppCompatActivity {

    private static final String TAG = StaticAppsActivity.class.getSimpleName();
    private RecyclerView rv;
    private AppListAdapter adapter;
    private GridLayoutManager manager ;
    private List<QuantumApp> currentDataset;
    /**
     * oldPos and newPos hold the adapter positions of the latest onMove call.
     */
    int oldPos, newPos;
    /**
     * fromPos is set when a drag starts. On idle, both values are reset to -1 only when neither is
     * already -1 and they differ.
     */
    int fromPos, toPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_static_apps);

        rv = findViewById(R.id.recyclerView);
        manager = new GridLayoutManager(this, 3);
        rv.setLayoutManager(manager);

        currentDataset = getSavedDataset();
        adapter = new AppListAdapter(this, currentDataset);
        rv.setAdapter(adapter);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Drag flags cover all four directions because a grid cell can move sideways as well as up
        // or down. The swipe flags are 0, so no direction counts as a swipe and onSwiped is not
        // reached.
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                oldPos = viewHolder.getAdapterPosition();
                newPos = target.getAdapterPosition();
                // The dragged entry is taken out and put back at the target's position, the same
                // move notifyItemMoved reports, also when the target is a row away in the grid.
                currentDataset.add(newPos, currentDataset.remove(oldPos));
                adapter.notifyItemMoved(oldPos, newPos);
                // Saving happens on every onMove, so a drag that crosses three cells saves three
                // times.
                savePositions();
                // Returning true tells ItemTouchHelper that the move was applied.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder rootView, int pos) {
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                switch (actionState) {
                    case ItemTouchHelper.ACTION_STATE_DRAG:
                        fromPos = viewHolder.getAdapterPosition();
                        break;
                    case ItemTouchHelper.ACTION_STATE_IDLE:
                        if (!(fromPos == -1 || toPos == -1) && fromPos != toPos) {
                            fromPos = -1;
                            toPos = -1;
                        }
                        break;
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
            }
        });
        helper.attachToRecyclerView(rv);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * onMove removes from and adds to this list, so App.getApplications() must return a modifiable
     * list.
     */
    public List<QuantumApp> getSavedDataset() {
        return App.getApplications();
    }

    /**
     * Passes the full current order, not just the moved entry.
     */
    public void savePositions() {
        App.saveApplicationOrder(currentDataset);
    }
}
