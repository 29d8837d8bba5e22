/*
 * Tests that a signed-out tap on the me tab launches LoginActivity and that a correct sign-in
 * stores a session, after which the main screen shows the member's name once it is brought back. A
 * second test checks that a wrong password keeps the login screen open and stores no session. Both
 * tests fill the form through the private type helper.
 */
package sr.com.topsales;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import sr.com.topsales.http.Authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** J02: a call answered 400 opens LoginActivity; signing in stores the session and the caller reloads. */
public class LoginTest extends AppTest {

    @Test
    public void unsignedMeTabOpensLoginAndReloadsAfterSignIn() throws Exception {
        ActivityController<MainActivity> main = startApp();
        tab(main.get(), R.id.tab_me);
        Intent intent = nextIntent();
        // Other activities may be started first, so intents are skipped until one targets
        // LoginActivity.
        while (!LoginActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = nextIntent();
        }
        // The "tag" extra names the caller that needed a login, here the me tab.
        assertEquals("me", intent.getStringExtra("tag"));
        // Reads the manifest entry: singleTop means that, by Android's rules, a second launch
        // while LoginActivity is on top reuses it instead of stacking another copy.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, context().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode);
        // Pausing and stopping the main screen stands in for it being covered by the login screen;
        // the restart further down is what lets it reload.
        main.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, PHONE, PASSWORD);
        // The login screen finishing is the sign that sign-in went through.
        await(login::isFinishing);
        assertNotNull(Authority.session());

        // Walks the main screen back through restart, start and resume; the check after it polls
        // until the me page shows the member's name with the new session.
        main.restart().start().resume();
        await(() -> "张三".equals(text(main.get().getWindow().getDecorView(), R.id.name)));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNothing() {
        // The "other" tag makes the caller something other than the me tab.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(context(), LoginActivity.class).putExtra("tag", "other")).setup().get();
        type(login, PHONE, "wrong");
        await(() -> "手机号或密码错误".equals(lastToast()));
        // On a refused password the screen stays open and no session is saved.
        assertFalse(login.isFinishing());
        assertNull(Authority.session());
    }

    private void type(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // Fields are filled before the click so the button reads both values.
        login.findViewById(R.id.login_button).performClick();
    }
}
