/*
 * Runs a started Android service that turns intent actions into calls on the DeMediaPlayer
 * singleton and keeps a media notification in step with playback. onCreate builds a
 * MediaSessionCompat first, because button presses come through it and updateNotification reads
 * its session token. onStartCommand takes the action from the KEY_ACTION extra or the intent
 * action, along with optional KEY_DATA, and passes both to interpretAction. Most actions change
 * the player and then call broadcastUiStatus, which posts a play or pause event on EventBus and
 * rebuilds the notification. The notification's buttons send the same action strings back to this
 * service, which closes the loop.
 */
package bd.org.qm.gui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import org.greenrobot.eventbus.EventBus;

public class PlayServiceLite extends Service {
    public static final String ACTION_PLAY_NEXT = "bd.org.qm.lib.gui.action_play_next";
    public static final String ACTION_PLAY_PREVIOUS = "bd.org.qm.lib.gui.action_play_previous";
    public static final String ACTION_NOTIFICATION_CLEAR = "bd.org.qm.lib.gui.action_clear";
    /**
     * Notification id that clearNotification cancels.
     */
    private static final int PLAY_NOTIFICATION_ID = 9808;
    public static final String ACTION_TOGGLE_PLAY_STATE = "bd.org.qm.lib.gui.action_toggle_play_state";
    public static final String ACTION_PLAY = "bd.org.qm.lib.gui.action_play";
    public static final String ACTION_PAUSE = "bd.org.qm.lib.gui.action_pause";
    /**
     * Intent extra whose string value, when not empty, takes priority over the intent's own
     * action.
     */
    public static final String KEY_ACTION = "_key_action";
    /**
     * Intent extra carrying the argument for an action, such as a playlist index or a seek
     * position, as a string.
     */
    public static final String KEY_DATA = "_key_data";
    public static final String ACTION_REQUEST_UI = "bd.org.qm.lib.gui.action_request_ui";
    public static final String ACTION_STOP_AND_EXIT = "bd.org.qm.lib.gui.action_stop_and_exit";
    public static final String ACTION_SET_POSITION = "bd.org.qm.lib.gui.action_set_position";
    public static final String ACTION_CLOSE = "bd.org.qm.lib.gui.action_close";
    public static final String ACTION_STOP_AND_RELEASE = "bd.org.qm.lib.gui_action_stop_and_release";
    public static final String ACTION_SET_PLAYLIST_POSITION = "bd.org.qm.lib.gui.set_play_list_position";
    
    private static final String TAG = "PlayServiceLite";
    private MediaSessionCompat mediaSession;
    
    /**
     * Media button broadcasts are sent to MediaButtonIntentReceiver through this PendingIntent.
     * The session callback forwards play, pause and seek to DeMediaPlayer, while skip and stop
     * only log.
     */
    private void setupMediaSession() {
        ComponentName mediaButtonIntentReceiver = new ComponentName(getApplicationContext(), MediaButtonIntentReceiver.class);
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(mediaButtonIntentReceiver);
        
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, mediaButtonIntent, 0);
        
        mediaSession = new MediaSessionCompat(this,
                getResources().getString(R.string.app_name),
                mediaButtonIntentReceiver,
                pendingIntent
        );
        
        
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                Log.d(TAG, "Handling onPlay() In MediaSession Callback");
                DeMediaPlayer.getInstance().play();
            }
            
            @Override
            public void onPause() {
                Log.d(TAG, "Handling onPause() In MediaSession Callback");
                DeMediaPlayer.getInstance().pause();
            }
            
            @Override
            public void onSkipToNext() {
                Log.d(TAG, "Handling onSkipToNext() In MediaSession Callback");
            }
            
            @Override
            public void onSkipToPrevious() {
                Log.d(TAG, "Handling onSkipToPrevious() In MediaSession Callback");
            }
            
            @Override
            public void onStop() {
                Log.d(TAG, "Handling onStop() In MediaSession Callback");
            }
            
            @Override
            public void onSeekTo(long pos) {
                Log.d(TAG, "Handling onSeekTo() In MediaSession Callback");
                DeMediaPlayer.getInstance().seekTo((int) pos);
            }
            
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                // The return value of MediaButtonIntentReceiver.handleIntent tells the session
                // whether the button event was consumed.
                return MediaButtonIntentReceiver.handleIntent(PlayServiceLite.this, mediaButtonEvent);
            }
        });
        
        // Without these flags the session would not receive media button or transport control
        // calls.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setMediaButtonReceiver(pendingIntent);
    }
    
    public MediaSessionCompat getMediaSession() {
        return mediaSession;
    }
    
    
    /**
     * Unknown actions fall through to default and are ignored. Exceptions such as a failed number
     * parse reach onStartCommand, which catches them.
     */
    private void interpretAction(@NonNull String action, @Nullable String data) {
        Log.e(TAG, action + " : " + data);
        
        DeMediaPlayer player = DeMediaPlayer.getInstance();
        
        switch (action) {
            case ACTION_PLAY_NEXT:
                DeMediaPlayer.getInstance().next();
                broadcastUiStatus(true);
                break;
            case ACTION_PLAY_PREVIOUS:
                DeMediaPlayer.getInstance().previous();
                broadcastUiStatus(true);
                break;
            case ACTION_STOP_AND_EXIT:
                stopAndExit();
                break;
            case ACTION_TOGGLE_PLAY_STATE:
                DeMediaPlayer.getInstance().togglePlayState();
                broadcastUiStatus(true);
                break;
            case ACTION_PLAY:
                player.play();
                broadcastUiStatus(true);
                break;
            case ACTION_PAUSE:
                player.pause();
                broadcastUiStatus(true);
                break;
            case ACTION_REQUEST_UI:
                broadcastUiStatus(true);
                break;
            case ACTION_SET_PLAYLIST_POSITION:
                // data must hold a decimal integer; null or other text throws
                // NumberFormatException here, before the player is touched.
                int position = Integer.parseInt(data);
                // The current track is stopped and released before the new playlist index is set;
                // no UI event is posted for this action.
                DeMediaPlayer.getInstance().stopAndRelease();
                DeMediaPlayer.getInstance().setCurrentPositionInPlaylist(position);
                break;
            case ACTION_STOP_AND_RELEASE:
            // Swiping the notification away and pressing its stop button both end up here: the
            // player is released and the service stops itself.
            case ACTION_NOTIFICATION_CLEAR: {
                player.stopAndRelease();
                stopSelf();
            }
            break;
            
            case ACTION_SET_POSITION: {
                // The raw data string is passed on unchanged to the player's seekTo.
                player.seekTo(data);
            }
            break;
            default:
                break;
        }
    }
    
    /**
     * Unlike the stop-and-release path, this releases the whole player singleton and also removes
     * the notification before stopping.
     */
    private void stopAndExit() {
        DeMediaPlayer.releaseInstance();
        clearNotification();
        stopSelf();
    }
    
    /**
     * Every call in this class passes true. An exception while building the notification is
     * printed and swallowed, so the EventBus event posted just before still reaches listeners.
     */
    private void broadcastUiStatus(boolean updateNotification) {
        if (DeMediaPlayer.getInstance().isPlaying()) {
            EventBus.getDefault().post(new GuiLibEvents.PlayEvent("_event_playing_started"));
        } else {
            EventBus.getDefault().post(new GuiLibEvents.PlayEvent("_event_paused"));
        }
        if (updateNotification) {
            try {
                updateNotification();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            clearNotification();
        }
    }
    
    private void clearNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(PLAY_NOTIFICATION_ID);
    }
    
    /**
     * Builds the notification from the current track, the playlist position and MediaConfig
     * settings. From Lollipop on it uses service actions with MediaStyle; before that it uses
     * click intents on the custom layout.
     */
    private void updateNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        
        AudioInfo item = DeMediaPlayer.getInstance().getCurrentAudio();
        
        MediaConfig config = MediaConfigManager.getConfig();
        
        
        String actionPlayLabel = "Play/Pause";
        String action;
        String previousLabel = "Previous";
        int previousImgRes = R.drawable.ic_baseline_skip_previous_24;
        String previousAction = ACTION_PLAY_PREVIOUS;
        String nextLabel = "Next";
        int nextImgRes = R.drawable.ic_baseline_skip_next_24;
        String nextAction = ACTION_PLAY_NEXT;
        String stopLabel = "Stop";
        int stopImgRes = R.drawable.ic_baseline_stop_24;
        String stopAction = ACTION_STOP_AND_RELEASE;
        
        // The playlist position is zero-based, so it is shown plus one: position 2 of 10 appears
        // as "3/10".
        String contentTitle = (DeMediaPlayer.getInstance().getCurrentPositionInPlaylist() + 1) + "/" + DeMediaPlayer.getInstance().getPlaylistLength();
        
        Intent contentIntent = new Intent(this, config.getContentIntentClass());
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, contentIntent, 0);
        
        RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.default_player_notification);
        
        int playControlRes;
        
        // The play button shows the opposite of the current state: while playing, the pause icon
        // sends ACTION_PAUSE; while paused, the play icon sends ACTION_PLAY.
        if (DeMediaPlayer.getInstance().isPlaying()) {
            playControlRes = R.drawable.ic_baseline_pause_24;
            action = ACTION_PAUSE;
        } else {
            playControlRes = R.drawable.ic_baseline_play_arrow_24;
            action = ACTION_PLAY;
        }
        
        notificationLayout.setImageViewResource(R.id.imageButton_playControl, playControlRes);
        notificationLayout.setTextViewText(R.id.textView_text, item.getTitle());
        
        // Cancel notification
        Intent cancelIntent = new Intent(ACTION_CLOSE);
        cancelIntent.setAction(ACTION_CLOSE);
        
        // Used as the delete intent and, before Lollipop, as the close button target; it is a
        // broadcast of ACTION_CLOSE, which this service's switch does not handle.
        PendingIntent pendingCancelIntent = PendingIntent.getBroadcast(this, 3, cancelIntent, 0);
        
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, config.getPlayerNotificationChannelId());
        
        builder.setContent(notificationLayout);
        builder.setContentIntent(pendingIntent);
        builder.setDeleteIntent(pendingCancelIntent);
        
        builder.setSmallIcon(R.drawable.ic_baseline_play_arrow_24);
        // The notification can be swiped away only while paused; swiping it then sends the delete
        // intent.
        builder.setOngoing(DeMediaPlayer.getInstance().isPlaying());
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), config.getLargeIconResForNotification()));
            
            
            builder.setContentTitle(contentTitle);
            builder.setContentText(item.getTitle());
            builder.setContentInfo(config.getContentInfoForNotification());
            
            NotificationCompat.Action playActionBuilt = new NotificationCompat.Action(playControlRes, actionPlayLabel, getPlaybackAction(action));
            NotificationCompat.Action previousActionBuilt = new NotificationCompat.Action(previousImgRes, previousLabel, getPlaybackAction(previousAction));
            NotificationCompat.Action nextActionBuilt = new NotificationCompat.Action(nextImgRes, nextLabel, getPlaybackAction(nextAction));
            NotificationCompat.Action stopActionBuilt = new NotificationCompat.Action(stopImgRes, stopLabel, getPlaybackAction(stopAction));
            
            // The order of the addAction calls sets the action indices: previous 0, play 1, next
            // 2, stop 3.
            builder.addAction(previousActionBuilt);
            builder.addAction(playActionBuilt);
            builder.addAction(nextActionBuilt);
            builder.addAction(stopActionBuilt);
            
            androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle()
                    .setMediaSession(getMediaSession().getSessionToken())
                    .setShowActionsInCompactView(0, 1, 2);
            builder.setStyle(style);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                builder.setColor(Color.TRANSPARENT);
            }
            
            
        } else {
            
            // Before Lollipop, each layout button sends a broadcast carrying only the action
            // string, not a PendingIntent to this service.
            Intent playControlIntent = new Intent(action);
            Intent previousControlIntent = new Intent(ACTION_PLAY_PREVIOUS);
            Intent nextControlIntent = new Intent(ACTION_PLAY_NEXT);
            
            PendingIntent pendingPlayControlIntent = PendingIntent.getBroadcast(this, 0, playControlIntent, 0);
            PendingIntent pendingPreviousControlIntent = PendingIntent.getBroadcast(this, 1, previousControlIntent, 0);
            PendingIntent pendingNextControlIntent = PendingIntent.getBroadcast(this, 2, nextControlIntent, 0);
    
            notificationLayout.setOnClickPendingIntent(R.id.imageButton_playControl, pendingPlayControlIntent);
            
            notificationLayout.setOnClickPendingIntent(R.id.imageButton_nextControl, pendingNextControlIntent);
            notificationLayout.setOnClickPendingIntent(R.id.imageButton_previousControl, pendingPreviousControlIntent);
            notificationLayout.setOnClickPendingIntent(R.id.imageButton_closeControl, pendingCancelIntent);
        }
        
        
        Notification notification = builder.build();
        
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists is allowed, so this runs on every update.
            // Low importance means the notification makes no sound.
            NotificationChannel notificationChannel = new NotificationChannel(config.getPlayerNotificationChannelId(), config.getNotificationChannelName(), NotificationManager.IMPORTANCE_LOW);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            } else {
                Log.d(TAG, "NotificationManager is null @O");
            }
            Log.d(TAG, "Notification Channel Created");
        }
        
        // Only above O is the service moved to the foreground with this notification; on O and
        // below the notification is just posted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            startForeground(config.getNotificationId(), notification);
        } else {
            notificationManager.notify(config.getNotificationId(), notification);
        }
    }
    
    /**
     * Every action uses request code 147. The PendingIntents still stay separate, because intents
     * with different actions do not match, and FLAG_UPDATE_CURRENT refreshes an existing one. The
     * explicit component sends the tap to onStartCommand, which reads the action from
     * intent.getAction().
     */
    private PendingIntent getPlaybackAction(String action) {
        
        Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(this, PlayServiceLite.class));
        return PendingIntent.getService(this, 147, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    
    @Override
    public void onCreate() {
        super.onCreate();
        // The session must exist before any action runs, because updateNotification reads its
        // token.
        setupMediaSession();
    }
    
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // Releases the session created in onCreate so it stops receiving media buttons.
        mediaSession.release();
        super.onDestroy();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand() : " + (intent != null ? intent.getAction() : "null"));
        
        // A null intent produces no action, and START_NOT_STICKY tells the system not to restart
        // the service after it is killed.
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }
        
        String action = null;
        String data = null;
        
        if (intent.hasExtra(KEY_ACTION)) {
            action = intent.getStringExtra(KEY_ACTION);
        }
        // Falls back to the intent's own action, which is how the notification's PendingIntents
        // from getPlaybackAction deliver their commands.
        if (TextUtils.isEmpty(action)) {
            if (intent.getAction() != null) {
                action = intent.getAction();
            }
        }
        if (intent.hasExtra(KEY_DATA)) {
            data = intent.getStringExtra(KEY_DATA);
        }
        
        if (!TextUtils.isEmpty(action)) {
            try {
                interpretAction(action, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return Service.START_NOT_STICKY;
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
