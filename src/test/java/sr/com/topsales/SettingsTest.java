/*
 * Tests the settings screen and the account screens it opens, reading server.store() to confirm
 * what the app changed on the server. settings() signs in if no session exists and opens the me
 * tab. It drains the activities the tabs started and taps the settings icon, so each test starts
 * from a new SettingActivity. open() taps a row and takes the next started activity. Forms are
 * filled with fill() from id/text pairs, and codes come from server.lastSmsCode. submit() asserts
 * both the toast and that the form finished. login() serves as a password check: a finishing
 * LoginActivity means the server accepted the credentials.
 */
package sr.com.topsales;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.tencent.bugly.Bugly;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sr.com.topsales.activity.Me.BangdYouxActivity;
import sr.com.topsales.activity.Me.BdtjrActivity;
import sr.com.topsales.activity.Me.SettingActivity;
import sr.com.topsales.activity.Me.SmrzActivity;
import sr.com.topsales.activity.Me.XiugaiMimaActivity;
import sr.com.topsales.activity.Me.XiugaiNichActivity;
import sr.com.topsales.activity.Me.XiugaiPayMimaActivity;
import sr.com.topsales.activity.Me.YinsiXieyiActivity;
import sr.com.topsales.activity.Me.YonghuXieyiActivity;
import sr.com.topsales.http.Authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J33–J41: the me tab's settings screen and the account screens it opens, against the stand-in server. */
public class SettingsTest extends AppTest {

    @Test
    public void changesTheLoginPasswordWithAnSmsCode() {
        // The form asks for the phone, the new password twice and an SMS code sent to that phone.
        XiugaiMimaActivity a = open(settings(), R.id.xgmm, XiugaiMimaActivity.class);
        fill(a, R.id.shoujihao, PHONE, R.id.new_pwd, "abc12345", R.id.qr_new_pwd, "abc12345");
        sendCode(a);
        fill(a, R.id.yzm, server.lastSmsCode(PHONE));
        submit(a, "修改成功");
        // The new password is accepted and the old one is refused, so the change reached the
        // server.
        assertTrue(login(PHONE, "abc12345").isFinishing());
        assertFalse(login(PHONE, PASSWORD).isFinishing());
    }

    @Test
    public void wrongSmsCodeChangesNothing() {
        XiugaiMimaActivity a = open(settings(), R.id.xgmm, XiugaiMimaActivity.class);
        fill(a, R.id.shoujihao, PHONE, R.id.new_pwd, "abc12345", R.id.qr_new_pwd, "abc12345");
        sendCode(a);
        // Picks a six-digit code that surely differs from the one sent: if the real code is 000000
        // it uses 111111.
        fill(a, R.id.yzm, server.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000");
        click(a, R.id.qrxiugai);
        assertEquals("验证码错误", lastToast());
        // The form stays open and the old password still signs in, so nothing changed.
        assertFalse(a.isFinishing());
        assertTrue(login(PHONE, PASSWORD).isFinishing());
    }

    @Test
    public void changesThePayPassword() {
        XiugaiPayMimaActivity a = open(settings(), R.id.xgzfmm, XiugaiPayMimaActivity.class);
        fill(a, R.id.shoujihao, PHONE, R.id.new_pwd, "135790", R.id.qr_new_pwd, "135790");
        sendCode(a);
        fill(a, R.id.yzm, server.lastSmsCode(PHONE));
        submit(a, "修改成功");
        // The store holds the new pay password exactly as typed.
        assertEquals("135790", member("pay_password"));
    }

    @Test
    public void changesTheNickname() {
        XiugaiNichActivity a = open(settings(), R.id.xgname, XiugaiNichActivity.class);
        fill(a, R.id.nichen, "小张");
        submit(a, "修改成功");
        assertEquals("小张", member("member_nickname"));
    }

    @Test
    public void bindsPhoneAndEmail() {
        BangdYouxActivity a = open(settings(), R.id.bdyx, BangdYouxActivity.class);
        // Phone and email are bound in one submit; the code goes to the new number, so it is read
        // back under that number.
        fill(a, R.id.shoujihao, "13800000009", R.id.email, "zs@example.org");
        sendCode(a);
        fill(a, R.id.yzm, server.lastSmsCode("13800000009"));
        submit(a, "绑定成功");
        assertEquals("13800000009", member("member_mobile"));
        assertEquals("zs@example.org", member("member_email"));
    }

    @Test
    public void bindsAReferrerOnce() {
        BdtjrActivity a = open(settings(), R.id.bdtjr, BdtjrActivity.class);
        // A referral code the server knows; the binding sends the app back to MainActivity.
        fill(a, R.id.tjm, "ZL1004");
        click(a, R.id.qrbd);
        assertEquals("绑定成功", lastToast());
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        // A new settings screen is used; with a referrer bound, the row answers with a toast
        // instead of opening the form.
        click(settings(), R.id.bdtjr);
        assertEquals("已绑定推荐人", lastToast());
    }

    @Test
    public void unknownReferralCodeIsRefused() {
        BdtjrActivity a = open(settings(), R.id.bdtjr, BdtjrActivity.class);
        fill(a, R.id.tjm, "NOPE99");
        click(a, R.id.qrbd);
        assertEquals("推荐码不存在", lastToast());
        assertFalse(a.isFinishing());
        // inviter_id is read as a string, so an unbound member shows "0".
        assertEquals("0", member("inviter_id"));
    }

    @Test
    public void verifiesTheRealName() {
        // This test uses a different seeded member, and settings() keeps the session created here.
        login("13800000004", "222222");
        SettingActivity s = settings();
        SmrzActivity a = open(s, R.id.smrz, SmrzActivity.class);
        fill(a, R.id.smrz_name, "赵六", R.id.smrz_idcard, "11010519491231002X");
        click(a, R.id.smrz_submit);
        assertEquals("实名认证成功", lastToast());
        assertTrue(a.isFinishing());
        // The same settings screen is tapped again once verification succeeded.
        click(s, R.id.smrz);
        assertEquals("您已通过实名认证", lastToast());
        // A fresh settings screen shows the verified status on the row.
        assertEquals("已认证", text(settings().getWindow().getDecorView(), R.id.ysm));
    }

    @Test
    public void showsBothAgreements() {
        SettingActivity s = settings();
        // open() asserts that each row starts the expected agreement screen.
        open(s, R.id.ll_fwxy, YonghuXieyiActivity.class);
        open(s, R.id.ll_ysqx, YinsiXieyiActivity.class);
    }

    @Test
    public void customerServiceAndUpdateCheck() {
        SettingActivity s = settings();
        click(s, R.id.ll_kefu);
        Dialog d = ShadowDialog.getLatestDialog();
        // The support dialog shows the QQ number, and its WeChat entry copies an id to the
        // clipboard.
        assertEquals("QQ客服：800012345", text(d.getWindow().getDecorView(), R.id.dialog_setting_kefu_qq));
        assertTrue(d.findViewById(R.id.dialog_setting_kefu_wechat).performClick());
        ClipboardManager cm = (ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("youxuan_kefu", cm.getPrimaryClip().getItemAt(0).getText().toString());
        click(s, R.id.ll_kefu);
        // The dialog is opened again before tapping the phone entry.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_setting_kefu_zuoji).performClick());
        Intent dial = nextIntent();
        // ACTION_DIAL only fills in the dialer, so no call permission is involved.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
        // The app starts Bugly; here its update check fails inside Bugly's SDK, which must not crash the screen.
        assertNotNull(Bugly.applicationContext);
        click(s, R.id.gengxin);
    }

    @Test
    public void logsOutAndTheSessionIsRefused() {
        SettingActivity s = settings();
        click(s, R.id.outlogin);
        // Logging out asks for confirmation; performClick returns true only if a click listener
        // ran.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_confirm).performClick());
        settle();
        assertEquals("退出成功", lastToast());
        assertTrue(s.isFinishing());
        next(MainActivity.class);
        // After logout the server no longer resolves the session the app holds to a member.
        assertNull(server.store().sessionMember(Authority.session()));
    }

    /** Signs the seeded member in (unless a test signed in already), opens the me tab and taps its settings icon. */
    private SettingActivity settings() {
        // Skips signing in when a test already signed in as another member, so that member's
        // session is kept.
        if (Authority.session() == null) {
            signIn();
        }
        MainActivity main = startApp().get();
        tab(main, R.id.tab_me);
        // getNextStartedActivity removes one queued intent per call, so the loop empties the queue
        // and next() then sees only what the settings tap starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // skip what the tabs opened
        }
        click(main, R.id.setting);
        return next(SettingActivity.class);
    }

    /**
     * Taps the view with that id on from and takes the activity it started, checked against type.
     */
    private <T extends Activity> T open(Activity from, int id, Class<T> type) {
        click(from, id);
        return next(type);
    }

    /**
     * Takes alternating Integer ids and String texts; an odd count fails with
     * ArrayIndexOutOfBoundsException and other types fail the casts.
     */
    private void fill(Activity a, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /**
     * Every form with a code uses the same send button id, and the toast confirms that the server
     * sent a code.
     */
    private void sendCode(Activity a) {
        click(a, R.id.btn_mobile_send);
        assertEquals("验证码已发送", lastToast());
    }

    /**
     * All three form screens share the qrxiugai submit id; success must both show the toast and
     * finish the form.
     */
    private void submit(Activity a, String toast) {
        click(a, R.id.qrxiugai);
        assertEquals(toast, lastToast());
        assertTrue(a.isFinishing());
    }

    /** Signs in through LoginActivity; it finishes only when the server accepted the password. */
    private LoginActivity login(String phone, String password) {
        // Built directly with tag "other" instead of being reached through the app.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(context(), LoginActivity.class).putExtra("tag", "other")).setup().get();
        fill(login, R.id.login_phone, phone, R.id.login_password, password);
        login.findViewById(R.id.login_button).performClick();
        // The click only sends the request; settle lets the reply arrive before isFinishing is
        // read.
        settle();
        return login;
    }

    /** A field of the seeded member as the server keeps it. */
    private String member(String field) {
        // getAsString turns numbers into their text, which is why inviter_id compares as "0".
        return server.store().member(1).get(field).getAsString();
    }

    /** J34: a confirmation that differs from the new pay password is refused before anything is sent. */
    @Test
    public void aMistypedPayPasswordConfirmationChangesNothing() {
        // The confirmation field differs from the new password in its last digit.
        XiugaiPayMimaActivity a = open(settings(), R.id.xgzfmm, XiugaiPayMimaActivity.class);
        fill(a, R.id.shoujihao, PHONE, R.id.new_pwd, "135790", R.id.qr_new_pwd, "135799");
        sendCode(a);
        fill(a, R.id.yzm, server.lastSmsCode(PHONE));
        click(a, R.id.qrxiugai);
        assertEquals("两次输入的密码不一致", lastToast());
        assertFalse(a.isFinishing());
        // The pay password stays at its seeded 666666.
        assertEquals("666666", member("pay_password"));
    }
}
