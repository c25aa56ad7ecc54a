package bd.org.qm.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bd.org.qm.android.R;
import bd.org.qm.android.Screens;
import bd.org.qm.android.models.WebNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ContentsTest {

    @Test
    public void twoRowsShowTheLatestTitlesWhileTheImageHostCannotBeReached() throws Exception {
        Screens.backend();
        RecyclerView rows = Robolectric.buildActivity(DynamicActivity.class).setup().visible().get()
                .findViewById(R.id.recyclerView);
        Screens.waitFor(() -> row(rows, 0).getAdapter() != null && row(rows, 1).getAdapter() != null);

        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Feelings 16", "Article 15", "Speech 14", "Publication 13", "Feelings 12",
                "Question 11", "News 10", "Video 9", "Feelings 8", "Speech 7"), titles(row(rows, 0)));
        assertEquals(Arrays.asList("Feelings 16", "Feelings 12", "Feelings 8"), titles(row(rows, 1)));
        Screens.waitFor(ContentsTest::imageLoadFailed);
        assertTrue(imageLoadFailed());
        assertEquals("Speech 7", titles(row(rows, 0)).get(9));
    }

    private static RecyclerView row(RecyclerView rows, int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.recyclerView);
    }

    /** Scrolls the row item by item, as a user does, each one loading its image from the unreachable host. */
    private static List<String> titles(RecyclerView row) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < row.getAdapter().getItemCount(); i++) {
            row.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            titles.add(((TextView) row.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.item_content_title)).getText().toString());
        }
        return titles;
    }

    private static boolean imageLoadFailed() {
        return ShadowLog.getLogsForTag("Glide").stream().anyMatch(log -> log.msg.startsWith("Load failed for " + WebNode.URL_PREFIX));
    }
}
