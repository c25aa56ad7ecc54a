/*
 * Checks, through the system NotificationManager, whether a notification channel with a given id
 * is registered. Channels exist only from Android O, so on older versions isChannelExists returns
 * false for any id.
 */
package bd.org.qm.android.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationChannelHelper {

    private NotificationManager manager = null;

    /**
     * Builds a new helper on every call.
     */
    public static NotificationChannelHelper getDefault(Context context) {
        return new NotificationChannelHelper((NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private NotificationChannelHelper(NotificationManager manager) {
        this.manager = manager;
    }

    public boolean isChannelExists(String id) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (NotificationChannel channel : manager.getNotificationChannels()) {
                if (channel.getId().equals(id))
                    return true;
            }
        }

        return false;
    }
}
