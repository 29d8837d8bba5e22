package sr.com.topsales;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import sr.com.topsales.http.Authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J02: a call answered 400 opens LoginActivity; signing in stores the session and the caller reloads. */
public class LoginTest extends AppTest {

    @Test
    public void unsignedMeTabOpensLoginAndReloadsAfterSignIn() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_me).performClick();
        settle();
        Intent login = shadowOf(main.get()).getNextStartedActivity();
        while (login != null && !LoginActivity.class.getName().equals(login.getComponent().getClassName())) {
            login = shadowOf(main.get()).getNextStartedActivity();
        }
        assertNotNull(login);
        assertEquals("me", login.getStringExtra("tag"));

        main.pause().stop();
        LoginActivity activity = signIn(login, PASSWORD);
        await(activity::isFinishing);
        assertNotNull(Authority.session());

        main.restart().start().resume();
        await(() -> "张三".equals(((TextView) main.get().findViewById(R.id.name)).getText().toString()));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNothing() {
        LoginActivity activity = signIn(new Intent().putExtra("tag", "other"), "wrong");
        await(() -> "手机号或密码错误".equals(lastToast()));
        assertFalse(activity.isFinishing());
        assertNull(Authority.session());
    }

    private LoginActivity signIn(Intent intent, String password) {
        intent.setClass(context(), LoginActivity.class);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.login_phone)).setText(PHONE);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        assertTrue(activity.findViewById(R.id.login_button).performClick());
        return activity;
    }
}
