// Stand-in for the Android host, the device and its launcher (see the class comment and README).
package bd.org.qm.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import bd.org.qm.android.api.AbstractApi;

import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the Android host (the device and its launcher), not a test: it starts the app as
 * Android starts it, under Robolectric, and prints each screen the user sees. Robolectric creates
 * App from the manifest; this host opens the MAIN/LAUNCHER activity, then follows every activity
 * the app starts. Steps in the property host.steps, separated by ';', act as the user:
 * tap:TEXT (taps the shown view with that text), type:ID=TEXT (types into the field with that
 * id name), back. Unless -Dqm.api.root names a server, the host starts the backend stand-in on a
 * loopback port and points the app at it.
 * Run: mvn -q test -Dtest=AppHost [-Dhost.steps="tap:Continue as guest"]
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private Activity current;
    /** The back stack: the screens under the current one, topmost first. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        if (System.getProperty(AbstractApi.ROOT_URL_SETTING) == null) {
            Backend backend = new Backend(0);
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

    private void act(String step) {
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
