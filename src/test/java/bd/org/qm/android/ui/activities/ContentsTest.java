/*
 * Tests the content screen, in which each outer row holds a horizontal list filled by its own
 * backend call. The first test runs DynamicActivity against the stub backend. It reads titles by
 * scrolling each inner list while image loads fail, and detects those failures in the Glide log.
 * The second test drives ContentGroupAdapter directly with proxy calls whose answers the test
 * delivers by hand. It checks that a recycled holder shows only the answer for the position it is
 * bound to now.
 */
package bd.org.qm.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bd.org.qm.android.R;
import bd.org.qm.android.Screens;
import bd.org.qm.android.api.QuantumApi;
import bd.org.qm.android.models.WebNode;
import bd.org.qm.android.models.WebResponse;
import bd.org.qm.android.ui.ContentGroupHolder;
import bd.org.qm.android.ui.adapters.ContentGroupAdapter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ContentsTest {

    @Test
    public void twoRowsShowTheLatestTitlesWhileTheImageHostCannotBeReached() throws Exception {
        Screens.backend();
        RecyclerView rows = Robolectric.buildActivity(DynamicActivity.class).setup().visible().get()
                .findViewById(R.id.recyclerView);
        // Each inner list gets an adapter only once its row's call is answered, so this waits for
        // both answers.
        Screens.waitFor(() -> row(rows, 0).getAdapter() != null && row(rows, 1).getAdapter() != null);

        assertEquals(2, rows.getAdapter().getItemCount());
        // Row 0 holds the ten latest items of any type, newest first. Row 1 holds only the three
        // Feelings items.
        assertEquals(Arrays.asList("Feelings 16", "Article 15", "Speech 14", "Publication 13", "Feelings 12",
                "Question 11", "News 10", "Video 9", "Feelings 8", "Speech 7"), titles(row(rows, 0)));
        assertEquals(Arrays.asList("Feelings 16", "Feelings 12", "Feelings 8"), titles(row(rows, 1)));
        // Titles must stay readable after the image load fails.
        Screens.waitFor(ContentsTest::imageLoadFailed);
        assertTrue(imageLoadFailed());
        assertEquals("Speech 7", titles(row(rows, 0)).get(9));
    }

    @Test
    public void aRecycledRowShowsOnlyTheContentsOfTheRowItNowShows() throws Exception {
        Screens.backend();
        // Fetches answers synchronously from the stub backend (ten default items and three
        // feelings items) so they can be handed to the proxy callbacks later.
        WebResponse ten = QuantumApi.getPipe().getLatestContents(QuantumApi.createDefault(), 10).execute().body();
        WebResponse three = QuantumApi.getPipe().getLatestContents(QuantumApi.createSingle("feelings"), 3).execute().body();
        // One slot per row; each slot stays null until the adapter enqueues that row's call.
        List<Callback<WebResponse>> answers = new ArrayList<>(Arrays.asList(null, null, null));
        List<Call<WebResponse>> calls = new ArrayList<>();
        for (int i = 0; i < 3; i++) calls.add(answeredByHand(answers, i));
        ContentGroupAdapter<WebResponse> adapter = new ContentGroupAdapter<>(calls);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        ContentGroupHolder<WebResponse> holder = adapter.onCreateViewHolder(list, 0);

        adapter.onBindViewHolder(holder, 0);
        // Row 0's answer arrives only after the holder was rebound to row 1. Three items
        // afterwards show that the late answer did not overwrite row 1.
        adapter.onBindViewHolder(holder, 1); // scrolled to row 1 before row 0 was answered
        answers.get(1).onResponse(calls.get(1), Response.success(three));
        adapter.onBindViewHolder(holder, 1);
        answers.get(0).onResponse(calls.get(0), Response.success(ten));
        assertEquals(3, ((RecyclerView) holder.itemView.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Row 2's call is first enqueued through a fresh holder. The old holder is then rebound to
        // row 2 before any answer exists, so its inner list must have no adapter rather than row
        // 1's leftover.
        adapter.onBindViewHolder(adapter.onCreateViewHolder(list, 0), 2);
        adapter.onBindViewHolder(holder, 2); // row 2 is asked for but not answered yet
        assertNull(((RecyclerView) holder.itemView.findViewById(R.id.recyclerView)).getAdapter());
    }

    /** A call that keeps its callback at the index, to be answered by the test. */
    @SuppressWarnings("unchecked")
    private static Call<WebResponse> answeredByHand(List<Callback<WebResponse>> answers, int index) {
        return (Call<WebResponse>) Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[]{Call.class},
                (call, method, args) -> {
                    // enqueue stores the callback at this index, and isExecuted reports whether a
                    // callback was stored. Every other method returns null.
                    if (method.getName().equals("enqueue")) answers.set(index, (Callback<WebResponse>) args[0]);
                    return method.getName().equals("isExecuted") ? answers.get(index) != null : null;
                });
    }

    private static RecyclerView row(RecyclerView rows, int position) {
        // The row must be laid out, or findViewHolderForAdapterPosition returns null.
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.recyclerView);
    }

    /** Scrolls the row item by item, as a user does, each one loading its image from the unreachable host. */
    private static List<String> titles(RecyclerView row) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < row.getAdapter().getItemCount(); i++) {
            // Scrolling and idling make sure the holder at i is bound before its title is read.
            row.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            titles.add(((TextView) row.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.item_content_title)).getText().toString());
        }
        return titles;
    }

    private static boolean imageLoadFailed() {
        // True once Glide has logged a failed load for a URL that starts with WebNode.URL_PREFIX.
        return ShadowLog.getLogsForTag("Glide").stream().anyMatch(log -> log.msg.startsWith("Load failed for " + WebNode.URL_PREFIX));
    }
}
