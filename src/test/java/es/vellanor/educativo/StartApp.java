/*
 * Launches the app under Robolectric and dumps the visible text of its screens to standard output.
 * start points the app at the server replacement, builds LoginActivity with the package's launch
 * intent and prints it. When the login property is set, it submits the credentials and pumps the
 * main looper until a new activity is requested or a dialog appears, then prints whichever came.
 * The print overloads walk the view tree depth-first and skip hidden subtrees.
 */
package es.vellanor.educativo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import es.vellanor.educativo.activity.LoginActivity;

/**
 * The start command (see README): starts the server replacement, launches the manifest's launcher activity under
 * Robolectric and prints what the screen shows; with -Dlogin and -Dpassword it also logs in and prints the next
 * screen (or the error). Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws ClassNotFoundException {
        // Runs first so the app's stored server URL names the replacement before any screen is
        // built.
        TestApp.server();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        print(screen);

        String user = System.getProperty("login");
        if (user != null) {
            LoginActivity login = TestApp.submitLogin(user, System.getProperty("password", ""), false);
            // One-slot array lets the lambda keep the intent it takes; getNextStartedActivity
            // removes it from the queue, so it must be kept on first sight.
            Intent[] next = new Intent[1];
            TestApp.waitUntil(() -> (next[0] = Shadows.shadowOf(login).getNextStartedActivity()) != null
                    || ShadowDialog.getLatestDialog() != null);
            if (next[0] == null) {
                print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            } else {
                // Robolectric only records the start, so the screen is built here from the
                // intent's class name.
                print(Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                        .asSubclass(Activity.class), next[0]).setup().get());
            }
        }
    }

    private static void print(Activity screen) {
        System.out.println("=== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is hidden, so one hidden group cuts off
        // its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
