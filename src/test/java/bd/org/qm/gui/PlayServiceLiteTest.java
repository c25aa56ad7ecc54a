/*
 * Robolectric tests for PlayServiceLite driven by start intents. Before each test, a two-track
 * playlist is placed in the DeMediaPlayer singleton and each URL is registered with
 * ShadowMediaPlayer so the shadow player can load it. The test then subscribes to EventBus
 * PlayEvents and creates the service. Commands arrive as intents carrying KEY_ACTION and an
 * optional KEY_DATA, either sent straight to the service or, for media keys, broadcast to the
 * app's receiver. That receiver's start request is then forwarded to the service by hand.
 * Assertions read the player state, the event names in order, and the notification posted under
 * the configured id.
 */
package bd.org.qm.gui;

import static bd.org.qm.gui.PlayServiceLite.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayServiceLiteTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Names of the PlayEvents received, in arrival order.
     */
    private final List<String> events = new ArrayList<>();
    private ServiceController<PlayServiceLite> service;
    /**
     * Each command gets a new, increasing start id, as the system would assign.
     */
    private int startId;

    @Subscribe
    public void on(GuiLibEvents.PlayEvent event) {
        events.add(event.getName());
    }

    @Before
    public void playlistOfTwo() {
        DeMediaPlayer.releaseInstance(); // the singleton outlives the previous test's application
        List<AudioInfo> audios = Arrays.asList(new AudioInfo("Morning", "http://media.example/1.mp3"),
                new AudioInfo("Evening", "http://media.example/2.mp3"));
        for (AudioInfo audio : audios) {
            // Each track reports a 120000 ms duration and a preparation delay of 0, so preparing
            // completes at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getSource()), new ShadowMediaPlayer.MediaInfo(120000, 0));
        }
        DeMediaPlayer.getInstance().setPlaylist(audios);
        // Subscribing before the service is created means events fired during startup are caught
        // too.
        EventBus.getDefault().register(this);
        service = Robolectric.buildService(PlayServiceLite.class).create();
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private void send(String action, String data) {
        Intent intent = new Intent(app, PlayServiceLite.class).putExtra(KEY_ACTION, action);
        if (data != null) intent.putExtra(KEY_DATA, data);
        service.withIntent(intent).startCommand(0, ++startId);
    }

    private static DeMediaPlayer player() {
        return DeMediaPlayer.getInstance();
    }

    private Notification shown() {
        // The notification is looked up by the id from MediaConfigManager's config, the one the
        // service posts under.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(MediaConfigManager.getConfig().getNotificationId());
    }

    @Test
    public void intentsDriveThePlayerAndTheNotification() throws Exception {
        send(ACTION_PLAY, null);
        assertTrue(player().isPlaying());
        assertEquals(Arrays.asList("_event_playing_started"), events);
        Notification notification = shown();
        // The title is the 1-based track position over the playlist length, and the text is the
        // track name.
        assertEquals("1/2 Morning", shadowOf(notification).getContentTitle() + " " + shadowOf(notification).getContentText());
        String[][] actions = {{"Previous", ACTION_PLAY_PREVIOUS}, {"Play/Pause", ACTION_PAUSE},
                {"Next", ACTION_PLAY_NEXT}, {"Stop", ACTION_STOP_AND_RELEASE}};
        // The four notification actions are checked in order, by label and by the action of the
        // intent each one sends.
        for (int i = 0; i < 4; i++) {
            assertEquals(actions[i][0], notification.actions[i].title.toString());
            assertEquals(actions[i][1], shadowOf(notification.actions[i].actionIntent).getSavedIntent().getAction());
        }

        send(ACTION_PAUSE, null);
        assertFalse(player().isPlaying());
        assertEquals("_event_paused", events.get(events.size() - 1));
        send(ACTION_TOGGLE_PLAY_STATE, null);
        assertTrue(player().isPlaying());
        send(ACTION_PLAY_NEXT, null);
        assertEquals(1, player().getCurrentPositionInPlaylist());
        assertTrue(player().isPlaying());
        assertEquals("2/2 Evening", shadowOf(shown()).getContentTitle() + " " + shadowOf(shown()).getContentText());
        send(ACTION_PLAY_PREVIOUS, null);
        assertEquals(0, player().getCurrentPositionInPlaylist());

        // KEY_DATA carries the position in milliseconds; it is checked on the underlying
        // MediaPlayer, read through reflection on the private mediaPlayer field.
        send(ACTION_SET_POSITION, "30000");
        Field loaded = DeMediaPlayer.class.getDeclaredField("mediaPlayer");
        loaded.setAccessible(true);
        assertEquals(30000, ((MediaPlayer) loaded.get(player())).getCurrentPosition());
        // Choosing track index 1 moves to it without starting playback.
        send(ACTION_SET_PLAYLIST_POSITION, "1");
        assertEquals(1, player().getCurrentPositionInPlaylist());
        assertFalse(player().isPlaying());
        // A value that is not a number leaves the position at 1 and does not stop the service.
        send(ACTION_SET_PLAYLIST_POSITION, "second");
        assertEquals(1, player().getCurrentPositionInPlaylist());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        send(ACTION_PLAY, null);
        // Stop-and-release stops playback and the service but keeps the notification;
        // stop-and-exit then removes the notification and empties the playlist.
        send(ACTION_STOP_AND_RELEASE, null);
        assertFalse(player().isPlaying());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNotNull(shown());
        send(ACTION_STOP_AND_EXIT, null);
        assertNull(shown());
        assertEquals(0, player().getPlaylistLength());
    }

    @Test
    public void mediaButtonsReachTheServiceThroughTheReceiver() {
        // Each key code must map to the expected service action before it is delivered.
        press(KeyEvent.KEYCODE_MEDIA_PLAY, ACTION_PLAY);
        press(KeyEvent.KEYCODE_MEDIA_PAUSE, ACTION_PAUSE);
        assertFalse(player().isPlaying());
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, ACTION_TOGGLE_PLAY_STATE);
        press(KeyEvent.KEYCODE_MEDIA_NEXT, ACTION_PLAY_NEXT);
        assertTrue(player().isPlaying());
        assertEquals(1, player().getCurrentPositionInPlaylist());
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS, ACTION_PLAY_PREVIOUS);
        assertEquals(0, player().getCurrentPositionInPlaylist());
        press(KeyEvent.KEYCODE_HEADSETHOOK, ACTION_TOGGLE_PLAY_STATE);
        press(KeyEvent.KEYCODE_MEDIA_STOP, ACTION_STOP_AND_RELEASE);
        assertFalse(player().isPlaying());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals("_event_paused", events.get(5)); // after the headset hook
    }

    /** A key press as the system broadcasts it; the host starts the service as the receiver asks. */
    private void press(int keyCode, String action) {
        // setPackage limits the broadcast to this app's receivers; idling the looper runs the
        // receiver, whose service start is only recorded by the application shadow and is
        // therefore handed to the controller here.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PlayServiceLite.class.getName(), started.getComponent().getClassName());
        assertEquals(action, started.getStringExtra(KEY_ACTION));
        service.withIntent(started).startCommand(0, ++startId);
    }
}
