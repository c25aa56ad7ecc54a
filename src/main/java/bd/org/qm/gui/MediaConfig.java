package bd.org.qm.gui;

import bd.org.qm.android.ui.activities.LauncherActivity;

/**
 * What the player notification of {@link PlayServiceLite} is built with. The no-argument
 * constructor gives the defaults: tapping the notification opens the app's launcher activity.
 */
public class MediaConfig {
    /** Same id as the one PlayServiceLite cancels, so clearing the notification removes it. */
    public static final int DEFAULT_NOTIFICATION_ID = 9808;
    public static final String DEFAULT_CHANNEL_ID = "bd.org.qm.gui.player";
    public static final String DEFAULT_CHANNEL_NAME = "Audio player";
    
    private final Class<?> contentIntentClass;
    private final String playerNotificationChannelId;
    private final String notificationChannelName;
    private final int notificationId;
    private final int largeIconResForNotification;
    private final String contentInfoForNotification;
    
    public MediaConfig() {
        this(LauncherActivity.class, DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_NAME, DEFAULT_NOTIFICATION_ID,
                R.drawable.ic_baseline_play_arrow_24, null);
    }
    
    /**
     * @param contentIntentClass          activity opened by tapping the notification (not null)
     * @param playerNotificationChannelId notification channel id
     * @param notificationChannelName     notification channel name shown in the system settings
     * @param notificationId              id the notification is posted with
     * @param largeIconResForNotification drawable decoded as the large icon
     * @param contentInfoForNotification  small extra text of the notification, or null for none
     */
    public MediaConfig(Class<?> contentIntentClass, String playerNotificationChannelId,
                       String notificationChannelName, int notificationId,
                       int largeIconResForNotification, String contentInfoForNotification) {
        this.contentIntentClass = contentIntentClass;
        this.playerNotificationChannelId = playerNotificationChannelId;
        this.notificationChannelName = notificationChannelName;
        this.notificationId = notificationId;
        this.largeIconResForNotification = largeIconResForNotification;
        this.contentInfoForNotification = contentInfoForNotification;
    }
    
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
