/*
 * Tests the contact list screen, whose rows come from the stub backend or, when no server is set,
 * from a list bundled with the app. The helpers idle the main looper and then read the title of
 * each attached row. The tests cover search filtering, a back press that clears the search before
 * leaving, the language button, the call button and opening a row's detail.
 */
package bd.org.qm.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bd.org.qm.android.R;
import bd.org.qm.android.Screens;
import bd.org.qm.android.api.Roots;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FindUsTest {

    private FindUsActivity findUs;
    private RecyclerView list;

    @Before
    public void pointAtBackend() throws Exception {
        Screens.backend();
    }

    @Test
    public void listsBengaliContactsAndSearchFiltersByTitleOrEmail() throws Exception {
        open();
        assertEquals("ঢাকা কেন্দ্র\nচট্টগ্রাম কেন্দ্র\nসিলেট কেন্দ্র\n", titles());

        EditText search = findUs.findViewById(R.id.content_main_editText_search);
        // The titles are in Bengali, so this match can only come from the email.
        search.setText("CTG@");
        assertEquals("চট্টগ্রাম কেন্দ্র\n", titles());
        search.setText("সিলেট");
        assertEquals("সিলেট কেন্দ্র\n", titles());
        search.setText("");
        assertEquals(3, rows());

        search.setText("ctg");
        // The first back press clears the search and restores all three rows without finishing;
        // the second back press finishes.
        findUs.onBackPressed();
        assertEquals("", search.getText().toString());
        assertEquals(3, rows());
        assertFalse(findUs.isFinishing());
        findUs.onBackPressed();
        assertTrue(findUs.isFinishing());
    }

    @Test
    public void languageButtonCallButtonAndRowTap() throws Exception {
        open();
        // The language button switches the titles to English. The test waits because the switch
        // does not show at once.
        findUs.findViewById(R.id.btn_lang).performClick();
        Screens.waitFor(() -> titles().startsWith("Dhaka Centre"));
        assertEquals("Dhaka Centre\nChattogram Centre\nSylhet Centre\n", titles());

        findUs.findViewById(R.id.btn_lang).performClick();
        Screens.waitFor(() -> titles().startsWith("ঢাকা"));
        // The first row's call button dials that contact's number.
        list.getChildAt(0).findViewById(R.id.call).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01711111111", dial.getDataString());

        list.getChildAt(1).findViewById(R.id.holder).performClick();
        AddressDetailActivity detail = Screens.follow(AddressDetailActivity.class);
        assertEquals("চট্টগ্রাম কেন্দ্র", ((TextView) detail.findViewById(R.id.headline)).getText().toString());
    }

    @Test
    public void unreachableServerShowsTheBundledList() throws Exception {
        // With no server root, the screen falls back to the five bundled entries.
        Roots.point(null);
        open();
        assertEquals(5, rows());
        assertTrue(titles().startsWith("কেন্দ্রীয় কার্যালয়\nচট্টগ্রাম শাখা\n"));
    }

    private void open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindUsActivity.class);
        findUs = Robolectric.buildActivity(FindUsActivity.class, intent).setup().get();
        list = findUs.findViewById(R.id.recyclerView);
        // Waits until a row is attached, which means the load has finished.
        Screens.waitFor(() -> list.getChildCount() > 0);
    }

    /**
     * Counts attached child views, which equals the item count only while every row fits on
     * screen.
     */
    private int rows() {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildCount();
    }

    private String titles() {
        rows();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText()).append('\n');
        }
        return out.toString();
    }
}
