/*
 * Exercises the donation list for stub-backend users whose verification states differ. Each test
 * signs in through Screens.signIn, builds DonateListActivity and waits on background work with
 * Screens.waitFor. Some tests then read the adapter's dataset, which mixes year heading strings
 * with DonationRecord items; a progress row counts as an extra item while more pages may come.
 * Dialogs for unverified or failing accounts are found through ShadowAlertDialog, and their
 * buttons are clicked to check where the app goes next.
 */
package bd.org.qm.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bd.org.qm.android.App;
import bd.org.qm.android.R;
import bd.org.qm.android.Screens;
import bd.org.qm.android.api.dto.DonationRecord;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DonationsTest {

    @Before
    public void startBackend() throws Exception {
        Screens.backend();
    }

    /** Opens the list with the intent the home grid builds for its "Donations" entry. */
    private static DonateListActivity open(String user) throws Exception {
        // The password is the user name plus "-pass", matching the stub accounts used in this
        // class.
        Screens.signIn(user, user + "-pass");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonateListActivity.class);
        return Robolectric.buildActivity(DonateListActivity.class, intent).setup().get();
    }

    private static DonateListActivity.DonationListAdapter adapter(DonateListActivity list) {
        return (DonateListActivity.DonationListAdapter) ((RecyclerView) list.findViewById(R.id.rv)).getAdapter();
    }

    @Test
    public void approvedUserPagesThroughDonationsWithYearHeadingsAndOpensOne() throws Exception {
        DonateListActivity list = open("rahim");
        RecyclerView rv = list.findViewById(R.id.rv);
        Screens.waitFor(() -> adapter(list) != null && adapter(list).dataset.size() >= 21);
        DonateListActivity.DonationListAdapter adapter = adapter(list);
        // Idles ten times with short sleeps so that loading still in flight settles, leaving page
        // 1 alone in the count.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // page 1 alone (two years, one heading each, the progress row) until the user scrolls
        assertEquals(23, adapter.getItemCount());
        // scrolling near the end loads the next page until an empty one removes the progress row
        for (int i = 0; i < 6 && adapter.getItemCount() > adapter.dataset.size(); i++) {
            int before = adapter.getItemCount();
            rv.scrollToPosition(before - 1);
            Screens.waitFor(() -> adapter.getItemCount() != before);
        }
        // Forty-eight items, with year headings at 0, 16 and 32, leave 45 records and no progress
        // row.
        assertEquals(48, adapter.getItemCount());
        List<Integer> headings = new ArrayList<>();
        for (int i = 0; i < adapter.dataset.size(); i++) {
            if (adapter.dataset.get(i) instanceof String) {
                headings.add(i);
                // Each heading must equal the year of the record right after it.
                assertEquals(adapter.dataset.get(i), String.valueOf(((DonationRecord) adapter.dataset.get(i + 1)).getYearInt()));
            }
        }
        assertEquals(List.of(0, 16, 32), headings);
        assertEquals(10000, ((DonationRecord) adapter.dataset.get(47)).getReceiptNumber());

        // a tapped record opens its detail
        rv.scrollToPosition(0);
        Screens.waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.holder).performClick();
        // peek leaves the intent queued so Screens.follow can still start the detail from it; the
        // copy is kept to rebuild the detail later.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        String detail = Screens.texts(Screens.follow(DonateDetailActivity.class).findViewById(android.R.id.content));
        assertTrue(detail, detail.contains("10031\n"));
        assertTrue(detail, detail.contains("BDT 4762.50\n"));
        assertTrue(detail, detail.contains("Chattogram\n"));
        assertTrue(detail, detail.contains("December 22, 2026 - 16:41\n"));
        assertTrue(detail, detail.contains("01711100031\n"));
        // Missing transaction fields display as "-".
        assertTrue(detail, detail.contains("transaction no.\n-\n") && detail.contains("transaction date\n-\n"));
        // The rebuilt detail must show the same text using only the intent it was opened with.
        DonateDetailActivity.record = null; // the process ended while the detail was in the background
        assertEquals(detail, Screens.texts(Robolectric.buildActivity(DonateDetailActivity.class, opened).setup().get()
                .findViewById(android.R.id.content)));

        // pulling to refresh starts again from page 1 in a new list
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.swipeRefreshLayout)).onRefresh();
        // A refresh replaces the adapter rather than clearing it, so the test waits for a new
        // instance that holds a full first page.
        Screens.waitFor(() -> adapter(list) != adapter && adapter(list).dataset.size() >= 21);
        assertNotSame(adapter, adapter(list));
        assertEquals("2026", adapter(list).dataset.get(0));
        assertEquals(10031, ((DonationRecord) adapter(list).dataset.get(1)).getReceiptNumber());
    }

    @Test
    public void noVerificationRequestOffersToPlaceOne() throws Exception {
        // This user has no verification request, so the positive button leads to
        // ProfileVerificationActivity.
        open("karim");
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Verification Required", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfileVerificationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pendingRequestShowsStatusAndReason() throws Exception {
        DonateListActivity list = open("salma");
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unverified", shadowOf(dialog).getTitle().toString());
        // The message carries the request's status and its reason; confirming it finishes the
        // list.
        assertEquals("Your account is not yet verified.\n\nStatus: pending, \n\nReason: Your request is waiting for review",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(list::isFinishing);
        assertTrue(list.isFinishing());
    }

    @Test
    public void serverErrorLogsOutAndOpensTheSignIn() throws Exception {
        Screens.signIn("rahim", "rahim-pass");
        // A token the backend answers with an error makes the list fail. Confirming the error
        // dialog logs the user out and passes through the launcher to sign-in.
        App.setAccessToken("at-revoked", 3600);
        DonateListActivity list = Robolectric.buildActivity(DonateListActivity.class).setup().get();
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("We couldn't retrieve the donation list.\n\nError: Invalid Verification Data",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(list::isFinishing);
        assertTrue(list.isFinishing());
        assertEquals(App.UserType.UNDEFINED, App.getUserType());
        Screens.follow(LauncherActivity.class);
        Screens.follow(LoginActivity.class);
    }
}
