/*
 * Drives the FMS messaging service with push messages built from bundles and checks what follows.
 * Each message becomes a placard in PlacardCache and a notification on a single channel that opens
 * NotificationActivity. The list screen shows placards newest first, bold and marked while unread.
 * Opening one shows its detail and marks it read, which survives a new cache over the same
 * database. The clear action empties both the list and the cache.
 */
package bd.org.qm.android.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bd.org.qm.android.R;
import bd.org.qm.android.Screens;
import bd.org.qm.android.firebase.FMS;
import bd.org.qm.android.ui.activities.ContentDetailActivity;

import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushAndNotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The cache outlives a test's application under Robolectric (also used as a restart). */
    @Before
    public void renewCache() throws Exception {
        // PlacardCache keeps its singleton in a static field, so the field is cleared by
        // reflection and the cache is built again over this test's application.
        Field instance = PlacardCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PlacardCache.initInstance(app);
    }

    /** A data message; with a notification payload too, whose title and body win. */
    private static void deliver(FMS fms, String id, String title, String body, boolean asNotification) {
        // The gcm.n keys add the notification payload. The data title and body are then set to
        // other values, so a test can tell which pair is shown.
        Bundle bundle = new Bundle();
        bundle.putString("google.message_id", id);
        bundle.putString("title", asNotification ? "data title" : title);
        bundle.putString("body", asNotification ? "data body" : body);
        if (asNotification) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", title);
            bundle.putString("gcm.n.body", body);
        }
        fms.onMessageReceived(new RemoteMessage(bundle));
    }

    @Test
    public void pushMessagesBecomePlacardsAndNotificationsThatOpenTheList() {
        FMS fms = Robolectric.buildService(FMS.class).create().get();
        deliver(fms, "m1", "Eid", "Eid mubarak", false);
        deliver(fms, "m2", "Meeting", "Friday", true);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both messages share one channel, and each gets its own notification whether or not it
        // carried a notification payload.
        assertEquals(1, shadowOf(manager).getNotificationChannels().size());
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        // The sorted ids put the newest placard first, and a placard's notification is posted
        // under that placard's id.
        int[] ids = PlacardCache.getInstance().getSortedIds();
        assertEquals("Meeting", PlacardCache.getInstance().getPlacard(ids[0]).getTitle());

        Notification last = shadowOf(manager).getNotification(ids[0]);
        assertEquals("remote_messages", last.getChannelId());
        // The notification uses the notification payload's title and body, not the data ones.
        assertEquals("Meeting|Friday", shadowOf(last).getContentTitle() + "|" + shadowOf(last).getContentText());
        assertEquals(NotificationActivity.class.getName(),
                shadowOf(last.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void listShowsNewestFirstOpensAPlacardRemembersItReadAndClears() throws Exception {
        FMS fms = Robolectric.buildService(FMS.class).create().get();
        deliver(fms, "m1", "Eid", "Eid mubarak", false);
        deliver(fms, "m2", "Meeting", "<b>Friday</b> at 5", false);
        Intent tap = new Intent(app, NotificationActivity.class);

        ActivityController<NotificationActivity> list = Robolectric.buildActivity(NotificationActivity.class, tap).setup();
        // Both rows are bold and marked unread, with the later message on top.
        assertEquals("Meeting** Eid**", rows(list.get()));
        assertEquals(2, PlacardCache.getInstance().getUnreadCount());
        ((RecyclerView) list.get().findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.actionView).performClick();
        ContentDetailActivity detail = Screens.follow(ContentDetailActivity.class);
        // The detail shows the body's HTML as plain text, so the bold tags are gone.
        assertEquals("Meeting|Friday at 5", ((TextView) detail.findViewById(R.id.title)).getText() + "|"
                + ((TextView) detail.findViewById(R.id.description)).getText());
        // Resuming redraws the list: the opened placard now shows neither bold nor the mark, and
        // the unread count drops by one.
        list.pause().resume(); // back from the detail
        assertEquals("Meeting Eid**", rows(list.get()));
        assertEquals(1, PlacardCache.getInstance().getUnreadCount());

        renewCache(); // a restart: a new cache over the same database
        NotificationActivity again = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        // The read state comes back from the database, not from memory.
        assertEquals("Meeting Eid**", rows(again));
        // The clear menu item removes every placard from both the list and the cache.
        shadowOf(again).clickMenuItem(R.id.action_clear);
        assertEquals("", rows(again));
        assertEquals(0, PlacardCache.getInstance().getSortedIds().length);
    }

    @Test
    public void aMessageWithoutATitleIsListedWithItsBody() {
        deliver(Robolectric.buildService(FMS.class).create().get(), "m3", null, "Fajr at 5", false);
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // With no title the row's title text is empty, yet the row is still bold and marked
        // unread.
        assertEquals("**", rows(list));
        // The body appears as the second text collected from the list.
        assertEquals("Fajr at 5", Screens.texts(list.findViewById(R.id.recyclerView)).split("\n")[1]);
    }

    /** Each row's title, with a "*" for bold and one for the unread mark. */
    private static String rows(NotificationActivity list) {
        // Idling the main looper lets pending adapter updates lay out before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.title);
            boolean bold = title.getTypeface() != null && title.getTypeface().getStyle() == Typeface.BOLD;
            // The unread mark is a ColorDrawable background whose alpha is above zero while the
            // placard is unread; any other background type makes this cast fail.
            int mark = ((ColorDrawable) rows.getChildAt(i).findViewById(R.id.isReadMark).getBackground()).getAlpha();
            out.append(title.getText()).append(bold ? "*" : "").append(mark > 0 ? "*" : "").append(' ');
        }
        // The trailing space is trimmed, so an empty list gives an empty string.
        return out.toString().trim();
    }
}
