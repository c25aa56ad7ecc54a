/*
 * One Robolectric test drives ExpandableAddressAdapter inside an AnimatedExpandableListView on a
 * bare AppCompatActivity. Group rows show the title, mobile and email, and an expanded group has a
 * single child row with the description as plain text, the location, email and mobile. The child's
 * buttons start mailto, geo and share intents. openSearch filters the groups by a case-insensitive
 * match and keeps their order, and an empty query brings back every group. idle() runs the main
 * looper after each change so that layout and the expand animation settle before views are read.
 */
package bd.org.qm.android.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import bd.org.qm.android.R;
import bd.org.qm.android.Screens;
import bd.org.qm.android.models.QuantumAddress;
import bd.org.qm.android.ui.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpandableAddressAdapterTest {

    @Test
    public void groupsExpandToTheDetailShareAndSearchKeepsOrder() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AnimatedExpandableListView list = new AnimatedExpandableListView(activity);
        ExpandableAddressAdapter adapter = new ExpandableAddressAdapter(activity, new ArrayList<>(Arrays.asList(
                address("Dhaka Centre", "dhaka@example.org", "০১৭১১১১১১১১"),
                address("Chattogram Centre", "ctg@other.org", ""),
                address("Sylhet Centre", "sylhet@example.org", "01733333333"))));
        // The list must be laid out inside an activity before its rows exist to be read.
        list.setAdapter(adapter);
        activity.setContentView(list);
        idle();
        // Chattogram's empty mobile leaves no line, and the group row shows the mobile digits
        // exactly as stored.
        assertEquals("Dhaka Centre\n০১৭১১১১১১১১\ndhaka@example.org\nChattogram Centre\nctg@other.org\n"
                + "Sylhet Centre\n01733333333\nsylhet@example.org\n", Screens.texts(list));

        list.expandGroup(0);
        idle();
        // With only group 0 expanded, index 1 is its child row, directly below the group header.
        View child = list.getChildAt(1);
        // The child shows the description without its paragraph tags and the mobile in Western
        // digits, while the group row above kept the stored Bengali digits.
        assertEquals("Head office.\n23.78,90.40\ndhaka@example.org\n01711111111\n", Screens.texts(child));
        assertEquals(1, adapter.getChildrenCount(0));

        child.findViewById(R.id.item_card_view_email).performClick();
        assertEquals("mailto:dhaka@example.org", next().getDataString());
        child.findViewById(R.id.item_card_view_geo_loc).performClick();
        // The geo URI has the form geo:lat,lng?z=18&q=lat,lng (title), built from the address's
        // location and title.
        assertEquals("geo:23.78,90.40?z=18&q=23.78,90.40 (Dhaka Centre)", next().getDataString());

        View share = child.findViewById(R.id.layout_exp_item_imageButton_share_open);
        // The first share tap only enters selection mode, which shows the checkboxes.
        share.performClick();
        assertEquals(View.VISIBLE, child.findViewById(R.id.item_checkBox_des).getVisibility());
        // In selection mode this tap starts no map, since the next started activity read below is
        // the share chooser.
        child.findViewById(R.id.item_card_view_geo_loc).performClick();
        share.performClick();
        // The second share tap starts a chooser, and the send intent with the composed text sits
        // in its EXTRA_INTENT.
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Quantum Foundation\nDhaka Centre\n\nHead office.\n\n\nMobile\n01711111111"
                + "\nEmail : dhaka@example.org", send.getStringExtra(Intent.EXTRA_TEXT));
        child.findViewById(R.id.layout_exp_item_imageButton_share_close).performClick();
        assertEquals(View.GONE, child.findViewById(R.id.item_checkBox_des).getVisibility());

        list.collapseGroup(0);
        // The telephone is changed on the stored group before the group expands, so the child is
        // bound with the new number and shows the phone card.
        adapter.getGroup(1).setTelephone("0315550201");
        list.expandGroup(1);
        idle();
        // Group 0 is collapsed again, so index 2 is group 1's child row.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.item_card_view_phone).getVisibility());
        assertEquals("0315550201\n", Screens.texts(list.getChildAt(2).findViewById(R.id.item_listView_phones)));
        list.collapseGroup(1);
        // Only the Dhaka and Sylhet emails contain "example", so two groups remain, in their
        // original order.
        adapter.openSearch("EXAMPLE");
        idle();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("Dhaka Centre", adapter.getGroup(0).getTitle());
        assertEquals("Sylhet Centre", adapter.getGroup(1).getTitle());
        adapter.openSearch("");
        assertEquals(3, adapter.getGroupCount());
        assertEquals("Chattogram Centre", adapter.getGroup(1).getTitle());
    }

    private static QuantumAddress address(String title, String email, String mobile) {
        QuantumAddress address = new QuantumAddress();
        address.setTitle(title);
        address.setEmail(email);
        address.setMobile(mobile);
        // Every address shares the same description and location, so only the title, email and
        // mobile tell the groups apart.
        address.setDescription("<p>Head office.</p>");
        address.setGeoLocation("23.78,90.40");
        return address;
    }

    /**
     * Removes and returns the next activity intent that the adapter's views started.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
