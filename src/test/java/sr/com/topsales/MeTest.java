/*
 * Tests the me tab: profile fields, banner slides, each shortcut's target screen and extras,
 * applying as merchant or salesperson, the three article tabs, avatar upload success and failure,
 * and taps made before the profile reply. me() reaches MeFragment through meTab(). opened() takes
 * the next started intent and asserts its target class, so its calls must follow the same order as
 * the clicks. Server-side effects are checked in server.store().
 */
package sr.com.topsales;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import sr.com.topsales.activity.CpXqActivity;
import sr.com.topsales.activity.Guanzhu.DianpuSearchActivity;
import sr.com.topsales.activity.Me.BobaoActivity;
import sr.com.topsales.activity.Me.CaishenKzActivity;
import sr.com.topsales.activity.Me.ErWeimaActivity;
import sr.com.topsales.activity.Me.LevelActivity;
import sr.com.topsales.activity.Me.QiangHbActivity;
import sr.com.topsales.activity.Me.QiyerzActivity;
import sr.com.topsales.activity.Me.RongyufenActivity;
import sr.com.topsales.activity.Me.RwglActivity;
import sr.com.topsales.activity.Me.SettingActivity;
import sr.com.topsales.activity.Me.ShxyMoreActivity;
import sr.com.topsales.activity.Me.WodeFensiActivity;
import sr.com.topsales.activity.Me.WodeKabaoActivity;
import sr.com.topsales.activity.Me.WodeShouyiActivity;
import sr.com.topsales.activity.Me.WogoumdActivity;
import sr.com.topsales.activity.Me.XianshiQgActivity;
import sr.com.topsales.activity.Me.XtxxActivity;
import sr.com.topsales.activity.Me.YueActivity;
import sr.com.topsales.fragment.MeFragment;
import sr.com.topsales.fragment.wode.MeBobaoFragment;
import sr.com.topsales.fragment.wode.MeXuexiFragment;
import sr.com.topsales.fragment.wode.MeZiliaoFragment;

import static backend.Json.str;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22 the me tab, J23 changing the avatar. */
public class MeTest extends AppTest {

    @Test
    public void meTabShowsProfileAndBannerAndEveryShortcutOpensItsScreen() {
        MeFragment me = me();
        View v = me.getView();
        // The ids and the expected texts below are parallel arrays; a single assertArrayEquals
        // shows every field if one differs.
        int[] ids = {R.id.name, R.id.dengj, R.id.yue, R.id.daiyanrenwu, R.id.ryf, R.id.shouyi, R.id.fensi, R.id.iv_point_pay};
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = text(v, ids[i]);
        }
        assertArrayEquals(new String[]{"张三", "白银会员", "1280.50", "3", "820", "36.80", "2", "3"}, texts);

        // The slider is the first child of the banner container.
        SliderLayout banner = (SliderLayout) ((ViewGroup) v.findViewById(R.id.ll_banner)).getChildAt(0);
        // Slide 0 opens product details for id 1, and slide 1 opens the store search for store 4
        // with its name.
        banner.setCurrentPosition(0);
        assertTrue(banner.getCurrentSlider().getView().performClick());
        assertEquals(1, opened(CpXqActivity.class).getIntExtra("id", 0));
        banner.setCurrentPosition(1);
        assertTrue(banner.getCurrentSlider().getView().performClick());
        Intent store = opened(DianpuSearchActivity.class);
        assertEquals(4, store.getIntExtra("id", 0));
        assertEquals("茶香小铺", store.getStringExtra("name"));

        // Parallel to the screens array, 17 entries each; rongyufen and mrqd both lead to
        // RongyufenActivity, and rwgl and ll_dy both lead to RwglActivity.
        int[] shortcuts = {R.id.tuisong, R.id.kabao, R.id.cskz, R.id.rongyufen, R.id.mrqd, R.id.wodefensi, R.id.qiandao,
                R.id.setting, R.id.more, R.id.ll_yue, R.id.xianshiqg, R.id.qhb, R.id.gmd, R.id.rwgl, R.id.ll_dy,
                R.id.ll_shouyi, R.id.level};
        Class<?>[] screens = {XtxxActivity.class, WodeKabaoActivity.class, CaishenKzActivity.class, RongyufenActivity.class,
                RongyufenActivity.class, WodeFensiActivity.class, ErWeimaActivity.class, SettingActivity.class,
                ShxyMoreActivity.class, YueActivity.class, XianshiQgActivity.class, QiangHbActivity.class,
                WogoumdActivity.class, RwglActivity.class, RwglActivity.class, WodeShouyiActivity.class, LevelActivity.class};
        Intent[] intents = new Intent[shortcuts.length];
        for (int i = 0; i < shortcuts.length; i++) {
            // performClick returns true only when a click listener is set, so this also proves
            // every shortcut is wired.
            assertTrue(v.findViewById(shortcuts[i]).performClick());
            intents[i] = opened(screens[i]);
        }
        // Index 6 is qiandao opening ErWeimaActivity with the "tjm" extra; index 7 is setting, 9
        // is the balance row and 16 is level.
        assertEquals("ZS1001", intents[6].getStringExtra("tjm"));
        assertEquals("3", intents[7].getStringExtra("sm"));
        assertEquals("1280.50", intents[9].getStringExtra("yue"));
        assertEquals("白银会员", intents[16].getStringExtra("duanwei"));
    }

    @Test
    public void meTabAppliesForMerchantAndSalespersonAndShowsTheThreeArticleTabs() {
        MeFragment me = me();
        View v = me.getView();
        v.findViewById(R.id.sjrz).performClick();
        // settle lets the pending work run before the started activity is checked.
        settle();
        opened(QiyerzActivity.class);

        v.findViewById(R.id.xk).performClick();
        // Confirms in the dialog that the xk tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cw_xiaoke_confirm).performClick();
        settle();
        assertEquals("恭喜您成为销客", lastToast());
        // The server's member 1 record now has member_salesperson set to "1".
        assertEquals("1", str(server.store().member(1), "member_salesperson"));

        // The article tabs live in MeFragment's child fragment manager, not the activity's.
        FragmentManager pages = me.getChildFragmentManager();
        View bobao = fragment(pages, MeBobaoFragment.class).getView();
        assertEquals("双十一大促全面开启", text(bobao, R.id.neir));
        bobao.findViewById(R.id.ll_dianji).performClick();
        assertEquals("双十一大促全面开启", opened(BobaoActivity.class).getStringExtra("title"));
        ViewGroup tabs = v.findViewById(R.id.tl_2);
        // Children 1 and 2 of the tab strip select the second and third tabs; each is settled
        // before its page is read.
        tabs.getChildAt(1).performClick();
        settle();
        assertEquals("新手开店指南", text(fragment(pages, MeZiliaoFragment.class).getView(), R.id.neir));
        tabs.getChildAt(2).performClick();
        settle();
        RecyclerView videos = fragment(pages, MeXuexiFragment.class).getView().findViewById(R.id.recyclerView);
        assertEquals(1, videos.getAdapter().getItemCount());
    }

    @Test
    public void changingTheAvatarUploadsThePickedPhotoAndTheProfileShowsIt() throws IOException {
        MeFragment me = me();
        me.getView().findViewById(R.id.ghtx).performClick();
        // pickPhoto supplies the bytes of the chosen image to the picker started by the ghtx tap.
        pickPhoto("new avatar".getBytes());
        assertEquals("头像修改成功", lastToast());
        String avatar = str(server.store().member(1), "member_avatar");
        // The uploaded file is served under img/avatar/1/ for member 1.
        assertTrue(avatar, avatar.startsWith(server.url() + "img/avatar/1/"));
        // The profile reloaded: the app cached the new avatar from the member reply.
        assertEquals(avatar, context().getSharedPreferences("me_xinxi", 0).getString("img", null));
        // Fetches the stored URL over HTTP and expects the same bytes, so the content itself was
        // saved, not just a link.
        assertEquals("new avatar", new OkHttpClient().newCall(new Request.Builder().url(avatar).build()).execute().body().string());
    }

    @Test
    public void aFailedUploadLeavesTheAvatar() throws IOException {
        MeFragment me = me();
        String before = str(server.store().member(1), "member_avatar");
        me.getView().findViewById(R.id.ghtx).performClick();
        // An empty image makes the upload fail; the toast reports it and member_avatar keeps its
        // old value.
        pickPhoto(new byte[0]);
        assertEquals("上传失败", lastToast());
        assertEquals(before, str(server.store().member(1), "member_avatar"));
    }

    private MeFragment me() {
        View page = meTab();
        return (MeFragment) fragment(((FragmentActivity) page.getContext()).getSupportFragmentManager(), MeFragment.class);
    }

    /** The intent of the next started activity, which must be of that type. */
    private Intent opened(Class<?> screen) {
        Intent intent = nextIntent();
        // Each call consumes one intent, so a missing or extra start shifts every later check.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void meTabTakesTapsBeforeItsReplyAndTheUserLeavingBeforeItsReplies() {
        signIn();
        ActivityController<MainActivity> main = startApp();
        main.get().findViewById(R.id.tab_me).performClick();
        View me = page(main.get(), MeFragment.class);
        // These taps happen before the profile reply is handled.
        for (int id : new int[]{R.id.level, R.id.qiandao, R.id.setting, R.id.ll_yue, R.id.xk}) {
            me.findViewById(id).performClick();
        }
        // Destroying the screen before settling means the replies arrive after it is gone; none of
        // the earlier taps may start an activity.
        main.pause().stop().destroy();
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
