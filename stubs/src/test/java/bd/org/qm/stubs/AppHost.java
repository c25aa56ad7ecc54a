// Stand-in for the Android host, the device and its launcher (see the class comment and README).
package bd.org.qm.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import bd.org.qm.android.App;
import bd.org.qm.android.api.AbstractApi;
import bd.org.qm.android.firebase.FMS;
import bd.org.qm.gui.AudioInfo;
import bd.org.qm.gui.DeMediaPlayer;
import bd.org.qm.gui.PlayServiceLite;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for the Android host (the device and its launcher), not a test: it starts the app as
 * Android starts it, under Robolectric, and prints each screen the user sees. Robolectric creates
 * App from the manifest; this host opens the MAIN/LAUNCHER activity, then follows every activity
 * the app starts. Steps in the property host.steps, separated by ';', act as the user:
 * tap:TEXT (taps the shown view with that text), type:ID=TEXT (types into the field with that
 * id name), back. The phone's, Firebase's and the player caller's parts:
 * sms:ID (types the one-time code the backend stand-in last sent to the signed-in user),
 * push:TITLE|BODY (hands FMS a data message with a message id), notification (taps the newest
 * notification: sends its content intent), playlist:TITLE=SOURCE|TITLE=SOURCE... (sets
 * DeMediaPlayer's playlist, each source with media info, and starts PlayServiceLite with
 * ACTION_PLAY), service:ACTION[=DATA] (starts PlayServiceLite with that ACTION_ constant and data),
 * media:KEY (broadcasts a press of the media button KEYCODE_KEY, such as MEDIA_PAUSE). Services the
 * app starts run as on a device, and each screen print adds new notifications and the player's state.
 * Unless -Dqm.api.root names a server, the host starts the backend stand-in on a loopback port and
 * points the app at it.
 * Run: mvn -q test -Dtest=AppHost [-Dhost.steps="tap:Continue as guest"]
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private Activity current;
    /** The back stack: the screens under the current one, topmost first. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The running services, by class name. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The notifications printed so far, and the newest of them. */
    private final Set<Notification> seen = Collections.newSetFromMap(new IdentityHashMap<>());
    private Notification newest;
    private Backend backend;
    private int startId;

    @Test
    public void run() throws Exception {
        if (System.getProperty(AbstractApi.ROOT_URL_SETTING) == null) {
            backend = new Backend(0);
            System.setProperty(AbstractApi.ROOT_URL_SETTING, backend.getRootUrl());
            System.out.println("(backend stand-in at " + backend.getRootUrl() + ")");
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        String steps = System.getProperty("host.steps", "");
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) continue;
            System.out.println("\n>> " + step.trim());
            act(step.trim());
            settle();
        }
    }

    private void open(Intent intent) throws Exception {
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) stack.clear();
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) stack.pop().destroy();
        stack.push(Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup());
        current = stack.peek().get();
        settle();
    }

    /** A screen that closed gives way to the one under it, as Android's back stack does. */
    private void returnFromClosed() {
        while (stack.size() > 1 && current.isFinishing()) {
            stack.pop().pause().stop().destroy();
            current = stack.peek().restart().start().resume().get();
        }
    }

    /** Lets the main thread run, answers network replies as they come, and follows new screens. */
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                String name = started.getComponent().getClassName();
                service(name).withIntent(started).startCommand(0, ++startId);
                if (shadowOf(services.get(name).get()).isStoppedBySelf()) services.remove(name).destroy();
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                open(next);
                return;
            } else if (next != null) {
                System.out.println("(hands to another app: " + next + ")");
            }
            Thread.sleep(100);
        }
        returnFromClosed();
        print();
    }

    /** A service of the app, created as the device creates it on its first use. */
    private ServiceController<? extends Service> service(String name) throws Exception {
        if (!services.containsKey(name)) {
            services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create());
        }
        return services.get(name);
    }

    private void act(String step) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (step.equals("back")) {
            current.onBackPressed();
        } else if (step.startsWith("tap:")) {
            View view = find(root(), step.substring(4), true);
            if (view == null) view = find(root(), step.substring(4), false);
            if (view == null) throw new IllegalArgumentException("nothing shown reads " + step.substring(4));
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            view.performClick();
        } else if (step.startsWith("type:")) {
            String[] pair = step.substring(5).split("=", 2);
            int id = current.getResources().getIdentifier(pair[0], "id", current.getPackageName());
            View field = root().findViewById(id);
            // a control that wraps its text field (a TextInputLayout, a custom box) takes the text in it
            ((EditText) (field instanceof EditText ? field : firstEditText(field))).setText(pair[1]);
        } else if (step.startsWith("sms:")) {
            String code = backend == null ? null : backend.getLastOtp(App.getUsername());
            if (code == null) throw new IllegalStateException("the backend stand-in sent no code to " + App.getUsername());
            act("type:" + step.substring(4) + "=" + code);
        } else if (step.startsWith("push:")) {
            String[] message = step.substring(5).split("\\|", 2);
            Bundle data = new Bundle();
            data.putString("google.message_id", "host-" + System.nanoTime());
            data.putString("title", message[0]);
            data.putString("body", message.length > 1 ? message[1] : "");
            ((FMS) service(FMS.class.getName()).get()).onMessageReceived(new RemoteMessage(data));
        } else if (step.equals("notification")) {
            if (newest == null) throw new IllegalStateException("no notification was posted");
            newest.contentIntent.send();
        } else if (step.startsWith("playlist:")) {
            List<AudioInfo> audios = new ArrayList<>();
            for (String item : step.substring(9).split("\\|")) {
                String[] pair = item.split("=", 2);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(pair[1]), new ShadowMediaPlayer.MediaInfo(180000, 0));
                audios.add(new AudioInfo(pair[0], pair[1]));
            }
            DeMediaPlayer.getInstance().setPlaylist(audios);
            act("service:ACTION_PLAY");
        } else if (step.startsWith("service:")) {
            String[] command = step.substring(8).split("=", 2);
            Intent intent = new Intent(app, PlayServiceLite.class)
                    .putExtra(PlayServiceLite.KEY_ACTION, (String) PlayServiceLite.class.getField(command[0]).get(null));
            if (command.length > 1) intent.putExtra(PlayServiceLite.KEY_DATA, command[1]);
            app.startService(intent);
        } else if (step.startsWith("media:")) {
            int key = KeyEvent.class.getField("KEYCODE_" + step.substring(6)).getInt(null);
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        }
    }

    private static View firstEditText(View view) {
        if (view instanceof EditText) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return current.getWindow().getDecorView();
    }

    private static View find(View view, String text, boolean clickable) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && (!clickable || view.isClickable())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, clickable);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void print() {
        System.out.println("== " + current.getClass().getSimpleName() + (current.isFinishing() ? " (closed)" : "")
                + ": " + current.getTitle());
        texts(current.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            texts(dialog.getWindow().getDecorView(), "    ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
        NotificationManager manager = (NotificationManager) current.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (seen.add(notification)) {
                newest = notification;
                System.out.println("  [notification] " + shadowOf(notification).getContentTitle() + ": "
                        + shadowOf(notification).getContentText());
            }
        }
        DeMediaPlayer player = DeMediaPlayer.getInstance();
        if (player.getPlaylistLength() > 0) {
            System.out.println("  [player] item " + (player.getCurrentPositionInPlaylist() + 1) + " of "
                    + player.getPlaylistLength() + ": " + player.getCurrentAudio().getTitle()
                    + (player.isPlaying() ? ", playing" : ", not playing"));
        }
    }

    private static void texts(View view, String indent) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text.length() == 0 && textView.getHint() != null) text = "(" + textView.getHint() + ")";
            if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) text = "••••";
            if (text.length() > 0) System.out.println(indent + text.toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), indent);
        }
    }
}
