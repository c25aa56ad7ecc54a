package bd.org.qm.gui;

import bd.org.qm.android.ui.activities.LauncherActivity;

/**
 * What the player notification of {@link PlayServiceLite} is built with: tapping the
 * notification opens the app's launcher activity.
 */
public class MediaConfig {
    /** Same id as the one PlayServiceLite cancels, so clearing the notification removes it. */
    private final int notificationId = 9808;
    private final Class<?> contentIntentClass = LauncherActivity.class;
    private final String playerNotificationChannelId = "bd.org.qm.gui.player";
    private final String notificationChannelName = "Audio player";
    private final int largeIconResForNotification = R.drawable.ic_baseline_play_arrow_24;
    /** No extra text on the notification. */
    private final String contentInfoForNotification = null;
    
    public Class<?> getContentIntentClass() {
        return contentIntentClass;
    }
    
    public String getPlayerNotificationChannelId() {
        return playerNotificationChannelId;
    }
    
    public String getNotificationChannelName() {
        return notificationChannelName;
    }
    
    public int getNotificationId() {
        return notificationId;
    }
    
    public int getLargeIconResForNotification() {
        return largeIconResForNotification;
    }
    
    public String getContentInfoForNotification() {
        return contentInfoForNotification;
    }
}
