/*
 * Connects the app to Firebase Cloud Messaging and turns incoming messages into system
 * notifications. startListening initializes Firebase, subscribes to the "all" topic and logs the
 * device token. onMessageReceived then picks a title and body, records them through PlacardCache
 * and posts a notification whose id is the resulting placard's id. Tapping one opens
 * NotificationActivity through a PendingIntent keyed by that same id.
 */
package bd.org.qm.android.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import bd.org.qm.android.R;
import bd.org.qm.android.notifications.NotificationActivity;
import bd.org.qm.android.notifications.NotificationChannelHelper;
import bd.org.qm.android.notifications.Placard;
import bd.org.qm.android.notifications.PlacardCache;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives push messages. Each one is stored as a placard and shown as a notification that opens
 * the placard list.
 */
public class FMS extends FirebaseMessagingService {

    private static final String TAG = FMS.class.getSimpleName();

    /**
     * Every notification this service posts goes to this one channel, created on first use on
     * Android 8.0 and later.
     */
    private static final String CHANNEL_ID = "remote_messages";
    private static final String CHANNEL_NAME = "Messages";
    /**
     * Each install that runs startListening joins this topic, so one message sent to it reaches
     * them all.
     */
    private static final String TOPIC = "all";

    /**
     * Without push configuration (no google-services values in the resources) initializeApp
     * returns null, and the app runs on without push messages.
     */
    public static void startListening(Context context) {
        FirebaseApp app = FirebaseApp.initializeApp(context);
        if (app == null) {
            Log.e(TAG, "no push configuration found, not listening");
            return;
        }

        FirebaseMessaging.getInstance().subscribeToTopic(TOPIC);
        // The token is only logged, so delivery here depends on the topic subscription.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.e(TAG, "token: " + task.getResult());
            }
        });
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Log.e(TAG, "onNewToken: " + token);
    }

    /**
     * A notification payload wins over the data payload's "title" and "body".
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        String title;
        String body;
        RemoteMessage.Notification notification = remoteMessage.getNotification();

        if (notification != null) {
            title = notification.getTitle();
            body = notification.getBody();
        } else {
            // Without a notification block, both values come from data keys and are null when a
            // key is absent.
            Map<String, String> data = remoteMessage.getData();
            title = data.get("title");
            body = data.get("body");
        }

        // A null placard falls back to id 0, so such messages share one notification slot and each
        // one replaces the last.
        Placard placard = PlacardCache.getInstance().createRemoteMessage(title, body, remoteMessage.getMessageId());
        showNotification(placard != null ? placard.id : 0, title, body);
    }

    private void showNotification(int id, String title, String body) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel is created once; later messages reuse it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !NotificationChannelHelper.getDefault(this).isChannelExists(CHANNEL_ID)) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent intent = new Intent(this, NotificationActivity.class);
        // A service has no activity task of its own, so the activity has to start in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The placard id as request code keeps one PendingIntent per placard, and
        // FLAG_UPDATE_CURRENT refreshes an existing one. FLAG_IMMUTABLE is required from Android
        // 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_baseline_send_24)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // Posting with an id that is already shown replaces that notification instead of adding a
        // second one.
        manager.notify(id, builder.build());
    }
}
