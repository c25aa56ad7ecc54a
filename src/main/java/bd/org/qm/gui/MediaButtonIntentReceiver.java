package bd.org.qm.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Receives media-button broadcasts and hands each pressed key to {@link PlayServiceLite} as the
 * matching action.
 */
public class MediaButtonIntentReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(context, intent);
    }
    
    /**
     * Turns the key-down of a media button ({@link Intent#EXTRA_KEY_EVENT}) into a
     * {@link PlayServiceLite} action, started with {@link PlayServiceLite#KEY_ACTION}: play, pause,
     * play/pause and headset hook (toggle), next, previous and stop (stop and release).
     *
     * @return true when the intent carried such a key-down
     */
    public static boolean handleIntent(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return false;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        String action = actionFor(event.getKeyCode());
        if (action == null) {
            return false;
        }
        Intent serviceIntent = new Intent(context, PlayServiceLite.class);
        serviceIntent.putExtra(PlayServiceLite.KEY_ACTION, action);
        context.startService(serviceIntent);
        return true;
    }
    
    private static String actionFor(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                return PlayServiceLite.ACTION_PLAY;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                return PlayServiceLite.ACTION_PAUSE;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                return PlayServiceLite.ACTION_TOGGLE_PLAY_STATE;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                return PlayServiceLite.ACTION_PLAY_NEXT;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                return PlayServiceLite.ACTION_PLAY_PREVIOUS;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                return PlayServiceLite.ACTION_STOP_AND_RELEASE;
            default:
                return null;
        }
    }
}
