/*
 * Tests the home grid of app cards, laid out in three columns. The first test registers a launcher
 * activity for one package, signs in, and taps cards by name. It checks the order of choices: an
 * in-app screen first, then an installed app, then the website. The second test feeds synthetic
 * touch events that long-press the first card and drag it down one row. It then checks the new
 * order on screen and in a freshly built grid, so the order must survive a restart.
 */
package bd.org.qm.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bd.org.qm.android.R;
import bd.org.qm.android.Screens;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class HomeGridTest {

    @Test
    public void tapOpensTheInAppScreenElseTheInstalledAppElseTheWebsite() throws Exception {
        // A package with a launcher filter lets the Library card resolve to an installed app.
        ComponentName library = new ComponentName("org.example.library", "org.example.library.Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(library);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(library, launcher);

        RecyclerView grid = Screens.signIn("karim", "karim-pass").findViewById(R.id.recyclerView);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        assertEquals(DynamicActivity.class.getName(), tap(grid, "Contents").getComponent().getClassName());
        assertEquals(library, tap(grid, "Library").getComponent());
        // Meditation has neither a screen nor an installed app here, so its card opens the
        // website.
        Intent website = tap(grid, "Meditation");
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("https://www.example.org/meditation", website.getDataString());
    }

    @Test
    public void dragOneRowDownMovesTheAppAndTheNextStartShowsTheSameOrder() {
        RecyclerView grid = Robolectric.buildActivity(StaticAppsActivity.class).setup().visible().get()
                .findViewById(R.id.recyclerView);
        List<String> before = names(grid);
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        // Holding past the long-press timeout starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Fifteen steps of a tenth of a card height end 1.5 heights below the start, inside the
        // cell one row down.
        for (int step = 1; step <= 15; step++) touch(grid, MotionEvent.ACTION_MOVE, x, y + first.getHeight() * step / 10f);
        touch(grid, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.5f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<String> shown = names(grid);
        List<String> expected = new ArrayList<>(before);
        // With three columns, one row down is position 3. The first name moves there, and the next
        // three shift up by one.
        expected.add(3, expected.remove(0));
        assertEquals(expected, shown);
        // A new activity must read back the saved order.
        RecyclerView next = Robolectric.buildActivity(StaticAppsActivity.class).setup().visible().get()
                .findViewById(R.id.recyclerView);
        assertEquals(shown, names(next));
    }

    private static Intent tap(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            // contentEquals compares against the CharSequence directly, without building a String.
            if (name.contentEquals(((TextView) item.findViewById(R.id.name)).getText())) {
                item.findViewById(R.id.card).performClick();
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        throw new AssertionError("no card " + name);
    }

    /** The names in the cells, by position, as the grid shows them. */
    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static void touch(RecyclerView grid, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Uses the same down time and event time with no meta state. Each event is recycled after
        // dispatch, and 20 ms of looper time passes so the grid can handle it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
