/*
 * Drives the address detail screen under Robolectric. Each test builds a QuantumAddress and passes
 * it to AddressDetailActivity.open from a throwaway host activity, then starts the detail screen
 * from the intent that call recorded. Assertions read the visible text through Screens.texts,
 * click cards and phone rows, and inspect the next intent the application recorded. The share-open
 * button enters share mode on its first press and sends the checked parts on its second; the close
 * button leaves share mode. One test clears the static address to check that the screen can
 * rebuild itself from its intent alone.
 */
package bd.org.qm.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import bd.org.qm.android.R;
import bd.org.qm.android.Screens;
import bd.org.qm.android.models.QuantumAddress;
import bd.org.qm.android.ui.adapters.PhoneNumberAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddressDetailTest {

    /**
     * The screen under test; each call to open() replaces it.
     */
    private AddressDetailActivity detail;

    @Test
    public void showsEveryCardAndOpensMapMailAndDialer() {
        // Mobile holds two comma-separated numbers, the first in Bengali digits. The expected text
        // shows both as Latin digits (01711111111, 01811111111), and the description appears with
        // its paragraph tags stripped.
        open(address("<p>Head office.</p>", "dhaka@example.org", "23.7806, 90.4070", "০১৭১১১১১১১১,01811111111", "0296666666"));
        assertEquals("Dhaka Centre\nClose\nHead office.\n23.7806, 90.4070\ndhaka@example.org\n"
                + "01711111111\n01811111111\n0296666666\n", Screens.texts(detail.getWindow().getDecorView()));

        detail.findViewById(R.id.item_card_view_geo_loc).performClick();
        Intent map = next();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The geo card removes the space after the comma, adds zoom 18, and appends a query that
        // repeats the coordinates followed by the title in parentheses.
        assertEquals("geo:23.7806,90.4070?z=18&q=23.7806,90.4070 (Dhaka Centre)", map.getDataString());

        detail.findViewById(R.id.item_card_view_email).performClick();
        Intent mail = next();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:dhaka@example.org", mail.getDataString());
        assertEquals("Dhaka Centre", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The mobile numbers come first in the list and the telephone last, so row 2 is
        // 0296666666.
        phoneRow(2).performClick();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0296666666", dial.getDataString());
    }

    @Test
    public void shareModeSendsTheCheckedPartsAndCloseLeavesIt() {
        open(address("<p>Head office.</p>", "dhaka@example.org", "23.7806,90.4070", "০১৭১১১১১১১১,01811111111", "0296666666"));
        View share = detail.findViewById(R.id.layout_exp_item_imageButton_share_open);
        View bar = detail.findViewById(R.id.layout_exp_item_layout_share_close);
        View mailBox = detail.findViewById(R.id.item_checkBox_email);

        // The first press only enters share mode. It starts nothing and reveals the close bar and
        // the check boxes.
        share.performClick();
        idle();
        assertNull(next());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, mailBox.getVisibility());
        assertEquals(View.VISIBLE, phoneRow(0).findViewById(R.id.id_phoneNumber_checkBox_phone).getVisibility());

        // In share mode every part starts checked, so these clicks uncheck the description and the
        // second mobile number. Neither appears in the shared text below, and neither click starts
        // an activity.
        detail.findViewById(R.id.exp_item_textView_des).performClick();
        phoneRow(1).performClick();
        assertNull(next());
        share.performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The kept numbers sit under one heading, separated by a comma and a line break, and are
        // followed by the email and geo lines.
        assertEquals("Quantum Foundation\nDhaka Centre\nMobile\n01711111111,\n0296666666"
                + "\nEmail : dhaka@example.org\nGeo Location : 23.7806,90.4070", send.getStringExtra(Intent.EXTRA_TEXT));

        // Closing hides the bar and check boxes again, and the email card goes back to starting a
        // mail intent.
        detail.findViewById(R.id.layout_exp_item_imageButton_share_close).performClick();
        idle();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, mailBox.getVisibility());
        assertEquals(View.GONE, phoneRow(0).findViewById(R.id.id_phoneNumber_checkBox_phone).getVisibility());
        detail.findViewById(R.id.item_card_view_email).performClick();
        assertEquals(Intent.ACTION_SENDTO, next().getAction());
    }

    @Test
    public void emptyDataHidesItsCard() {
        // An empty description, email and geo each hide their card. One mobile number with a null
        // telephone still shows the phone card.
        open(address("", "", "", "01733333333", null));
        assertEquals(View.GONE, detail.findViewById(R.id.item_card_view_layout_des).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.item_card_view_geo_loc).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.item_card_view_email).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.item_card_view_phone).getVisibility());

        // An empty mobile and the literal text "null" as the telephone leave no numbers, so the
        // phone card hides.
        open(address("<p>x</p>", null, null, "", "null"));
        assertEquals(View.GONE, detail.findViewById(R.id.item_card_view_phone).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.item_card_view_layout_des).getVisibility());
    }

    @Test
    public void telephonesAloneAreSharedAndARecycledRowKeepsEachNumbersChoice() {
        open(address("", "", "", "", "0296666666,0297777777"));
        detail.findViewById(R.id.layout_exp_item_imageButton_share_open).performClick();
        idle();
        // Unchecks 0296666666, the number in row 0.
        phoneRow(0).performClick();
        PhoneNumberAdapter numbers = (PhoneNumberAdapter) ((ListView) detail.findViewById(R.id.item_listView_phones)).getAdapter();
        // Binding position 1 into row 0's view imitates recycling. The shared text still holds
        // only 0297777777, so the checked state follows the number, not the row view.
        numbers.getView(1, phoneRow(0), null); // the unchecked row scrolled off and reused
        detail.findViewById(R.id.layout_exp_item_imageButton_share_open).performClick();
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Quantum Foundation\nDhaka Centre\nMobile\n0297777777", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aScreenRecreatedAfterItsProcessEndedShowsTheAddressItWasOpenedWith() {
        // Opening through a real host records the launch intent. Nulling the static address then
        // stands for a process end, and the rebuilt screen must show the address the intent
        // carries.
        AddressDetailActivity.open(Robolectric.buildActivity(AppCompatActivity.class).setup().get(),
                address("<p>Head office.</p>", null, null, "01711111111", null));
        Intent intent = next();
        AddressDetailActivity.address = null;
        detail = Robolectric.buildActivity(AddressDetailActivity.class, intent).setup().get();
        assertEquals("Dhaka Centre\nClose\nHead office.\n01711111111\n", Screens.texts(detail.getWindow().getDecorView()));
    }

    /**
     * Every expected text and intent in this class depends on the title "Dhaka Centre". Null and
     * empty arguments pass straight through so the tests can check which cards hide.
     */
    static QuantumAddress address(String description, String email, String geo, String mobile, String telephone) {
        QuantumAddress address = new QuantumAddress();
        address.setTitle("Dhaka Centre");
        address.setDescription(description);
        address.setEmail(email);
        address.setGeoLocation(geo);
        address.setMobile(mobile);
        address.setTelephone(telephone);
        return address;
    }

    /**
     * The host activity exists only to call open. The detail screen is built from the intent that
     * call started, and idling lets posted work finish before any assertion.
     */
    private void open(QuantumAddress address) {
        AddressDetailActivity.open(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), address);
        detail = Robolectric.buildActivity(AddressDetailActivity.class, next()).setup().get();
        idle();
    }

    /**
     * Returns the attached child at index i, which equals adapter position i only while the list
     * is unscrolled.
     */
    private View phoneRow(int i) {
        return ((ListView) detail.findViewById(R.id.item_listView_phones)).getChildAt(i);
    }

    /**
     * Pops the recorded intent so each launch is seen once; returns null when nothing was started.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
