/*
 * Shows the stored placards as a list, newest first, and lets the user clear them or open one.
 * onCreate takes the id array from the PlacardCache singleton once and hands it to a
 * PlacardAdapter. The adapter looks up each placard by id as its row binds and passes it to
 * PlacardView.update. Tapping a row runs the placard's handler, which marks it read, and onResume
 * then rebinds every row so the new read state shows. PlacardCache.initInstance must have run
 * before this activity starts, or getInstance returns null here.
 */
package bd.org.qm.android.notifications;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bd.org.qm.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class NotificationActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter keeps this id snapshot, so placards inserted later appear only when a new
        // adapter is built, as after clearing.
        PlacardAdapter notificationAdapter = new PlacardAdapter(PlacardCache.getInstance().getSortedIds());
        recyclerView.setAdapter(notificationAdapter);
        setTitle("Notifications");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notifications, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
            case R.id.action_clear: {

                // Rows are deleted before the new adapter is built, so it gets an empty id array
                // and the list goes blank.
                PlacardCache.getInstance().clearDataSet();

                PlacardAdapter notificationAdapter = new PlacardAdapter(PlacardCache.getInstance().getSortedIds());
                recyclerView.setAdapter(notificationAdapter);

                Toast.makeText(this, "All Notifications Cleared", Toast.LENGTH_SHORT).show();

                break;
            }
        }
        // Returns true for every item, so items not matched above count as handled too.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding every row picks up read flags changed by handleAction; the id list itself
        // stays the same.
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        RecyclerView.Adapter adp = recyclerView.getAdapter();

        if (adp != null)
            adp.notifyDataSetChanged();
    }

    public static class PlacardAdapter extends RecyclerView.Adapter<PlacardView> {

        private LayoutInflater inflater;
        /**
         * Ids in display order, so position 0 holds the highest id, which is the newest given the
         * descending query.
         */
        private final int[] ids;

        public PlacardAdapter(int[] ids) {
            this.ids = ids;
        }

        @Override
        public PlacardView onCreateViewHolder(ViewGroup parent, int viewType) {

            // The inflater is created from the first parent's context and reused for every later
            // view holder of this adapter.
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }

            return new PlacardView(inflater.inflate(R.layout.item_placard, parent, false));
        }

        @Override
        public void onBindViewHolder(PlacardView holder, int position) {
            int id = ids[position];
            // Each bind goes through the cache, so only a cache miss reads the database.
            holder.update(PlacardCache.getInstance().getPlacard(id));
        }

        @Override
        public int getItemCount() {
            return ids.length;
        }
    }

    public static class PlacardView extends RecyclerView.ViewHolder {

        public PlacardView(View itemView) {
            super(itemView);
        }

        public void update(Placard placard) {

            TextView titleView = itemView.findViewById(R.id.title);
            TextView descriptionView = itemView.findViewById(R.id.des);

            TextView time = itemView.findViewById(R.id.time);

            LinearLayout isReadMark = itemView.findViewById(R.id.isReadMark);

            View actionView = itemView.findViewById(R.id.actionView);

            // A message sent without a title or a body shows that part empty.
            titleView.setText(Objects.toString(placard.getTitle(), "").trim());
            descriptionView.setText(Objects.toString(placard.getDescription(), "").trim());

            // Unread placards show title and description in bold, read ones in normal weight.
            titleView.setTypeface(null, placard.isPlacardRead() ? Typeface.NORMAL : Typeface.BOLD);
            descriptionView.setTypeface(null, placard.isPlacardRead() ? Typeface.NORMAL : Typeface.BOLD);

            // Date takes time as epoch milliseconds.
            Date date = new Date(placard.time);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            String format = "MMMM dd, yyyy · hh:mm a";

            // Same-year placards swap the year for the weekday name, so a recent one reads month,
            // day, weekday and time, and an older one reads month, day, year and time.
            if (calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR))
                format = "MMMM dd, EEEE · hh:mm a";

            // Locale.US keeps month and weekday names in English whatever the device language.
            time.setText(new SimpleDateFormat(format, Locale.US).format(date));

            // Alpha 50 of 255, about 20 percent, lays a gray tint over unread rows, and alpha 0
            // leaves read rows clear.
            isReadMark.setBackgroundColor(Color.argb(placard.isPlacardRead() ? 0 : 50, 50, 50, 50));

            // The listener is set again on each bind, so a recycled view acts on the placard it
            // now shows.
            actionView.setOnClickListener(v -> placard.handleAction(v.getContext()));
        }
    }
}
