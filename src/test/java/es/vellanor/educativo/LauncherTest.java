/*
 * Checks under Robolectric that the app's launcher entry opens the login screen. It asks the
 * package manager which activity answers a MAIN/LAUNCHER intent limited to this package and
 * expects LoginActivity first. It then builds that activity through its lifecycle and asserts that
 * the login button is shown and the user field is visible.
 */
package es.vellanor.educativo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.vellanor.educativo.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) throws when no activity matches, so a missing launcher entry fails the test here.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        assertEquals(LoginActivity.class.getName(), info.activityInfo.name);

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // isShown also needs every ancestor visible, which is stricter than the visibility check
        // below.
        assertTrue(login.findViewById(R.id.button_login).isShown());
        assertEquals(View.VISIBLE, login.findViewById(R.id.edit_text_user).getVisibility());
    }
}
