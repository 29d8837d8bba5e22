/*
 * Robolectric tests for pages reached from the me tab: fans, the QR code, system messages, store
 * applications, salesperson sign-up, tasks, and the article and video lists. They run against the
 * inherited test server and its store. Tests open pages through the me tab or build activities
 * straight from intents. They then check views, toasts, the clipboard, started intents and store
 * rows. Helpers find a sub-page of the me tab or the shown page of a paged activity, fill the area
 * picker, and start a video under Robolectric's ShadowMediaPlayer. Some tests stop the server or
 * hold its lock to see how lists behave without replies.
 */
package sr.com.topsales;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import sr.com.topsales.activity.Me.BobaoActivity;
import sr.com.topsales.activity.Me.DaiyanXqActivity;
import sr.com.topsales.activity.Me.ErWeimaActivity;
import sr.com.topsales.activity.Me.GrrzActivity;
import sr.com.topsales.activity.Me.QiyerzActivity;
import sr.com.topsales.activity.Me.RwglActivity;
import sr.com.topsales.activity.Me.ShxyMoreActivity;
import sr.com.topsales.activity.Me.WodeFensiActivity;
import sr.com.topsales.activity.Me.XiaokeActivity;
import sr.com.topsales.activity.Me.XieyiActivity;
import sr.com.topsales.activity.Me.XtxxActivity;
import sr.com.topsales.activity.Shouye.DingdanActivity;
import sr.com.topsales.fragment.MeFragment;
import sr.com.topsales.fragment.wode.MeBobaoFragment;
import sr.com.topsales.fragment.wode.MeXuexiFragment;
import sr.com.topsales.fragment.wode.MeZiliaoFragment;
import sr.com.topsales.player.NiceVideoPlayer;

import static backend.Json.num;
import static backend.Json.obj;
import static backend.Json.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J46–J52: fans, my QR code, system messages, applications, tasks, articles and videos. */
public class CommunityTest extends AppTest {

    /** J46: my fans are the members I referred, with their points; the title counts them. */
    @Test
    public void fansAreTheMembersIReferred() {
        WodeFensiActivity fans = fromMe(R.id.wodefensi, WodeFensiActivity.class);
        // The title is the second child of the fensi group and counts the two seeded fans.
        assertEquals("我的粉丝(2)", ((TextView) ((ViewGroup) fans.findViewById(R.id.fensi)).getChildAt(1)).getText().toString());
        ListView list = fans.findViewById(R.id.listView);
        assertEquals(2, list.getCount());
        assertEquals("李四", text(row(list, 0), R.id.name));
        assertEquals("荣誉分120", text(row(list, 0), R.id.jifen));
    }

    /** J47: the QR code holds the server's link with my referral code; the code copies; sharing asks WeChat. */
    @Test
    public void qrCodeCarriesMyReferralLink() throws Exception {
        ErWeimaActivity qr = fromMe(R.id.qiandao, ErWeimaActivity.class);
        assertEquals("我的推荐码 :ZS1001", text(qr, R.id.tjm));
        ImageView code = qr.findViewById(R.id.contentIv);
        assertEquals(View.VISIBLE, code.getVisibility());
        // The drawable's pixels are copied row by row into one ARGB array with a stride of the
        // bitmap width, which is the input RGBLuminanceSource expects.
        Bitmap b = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // Read as the made image it is: searching it as a photo misses some links (a few ports in a hundred).
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals(server.url() + "download/topsales.apk?inviter_code=ZS1001", link);

        // A long press on the referral text copies only the code, not the label before it.
        qr.findViewById(R.id.tjm).performLongClick();
        assertEquals("复制成功", lastToast());
        assertEquals("ZS1001", ((ClipboardManager) qr.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        shareToWechat(qr, R.id.share);
    }

    /** J48: system messages, newest first; tapping one marks it read on the server. */
    @Test
    public void tappingAMessageMarksItRead() {
        ListView list = fromMe(R.id.tuisong, XtxxActivity.class).findViewById(R.id.listView);
        // Five seeded messages are shown; row 0 is the newest, message 5.
        assertEquals(5, list.getCount());
        View newest = row(list, 0);
        assertEquals("您的退款申请已提交，商家将在3个工作日内处理。", text(newest, R.id.expanded_text));
        newest.findViewById(R.id.ll_dianji).performClick();
        // Marking a message read goes through the server, so the test waits for the toast before
        // reading is_read from the store.
        await(() -> "已读".equals(lastToast()));
        assertEquals(1, num(server.store().find("messages", "message_id", 5), "is_read"));
    }

    /** J49: a company application from the me tab; a city without districts sends no district. */
    @Test
    public void companyApplicationSendsThePickedArea() {
        QiyerzActivity apply = fromMe(R.id.sjrz, QiyerzActivity.class);
        fillApplication(apply);
        click(apply, R.id.tj);
        assertEquals("提交成功，请等待审核", lastToast());
        // After a company application the page stays open and shows the success panel with the
        // entered phone as the account, while the unit form below closes instead.
        assertEquals(View.VISIBLE, apply.findViewById(R.id.ll_sqcg).getVisibility());
        assertEquals("13912345678", text(apply, R.id.zhanghu));
        assertApplication("company");
    }

    /** J49: the unit application (GrrzActivity, opened by intent) sends the same form and closes. */
    @Test
    public void unitApplicationSendsThePickedArea() {
        signIn();
        // GrrzActivity is built from its own intent rather than opened from the me tab.
        GrrzActivity apply = Robolectric.buildActivity(GrrzActivity.class, new Intent(context(), GrrzActivity.class)).setup().get();
        fillApplication(apply);
        click(apply, R.id.tj);
        assertEquals("提交成功，请等待审核", lastToast());
        assertTrue(apply.isFinishing());
        assertApplication("unit");
    }

    /** J50: the me tab's salesperson dialog links the agreement; XiaokeActivity makes me a salesperson. */
    @Test
    public void applyingMakesMeASalesperson() {
        // performClick returns true only when a click listener ran, so the assertion checks that
        // the salesperson entry is wired.
        assertTrue(meTab().findViewById(R.id.xk).performClick());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cw_xiaoke_xieyi).performClick();
        settle();
        // The agreement link in the dialog must start XieyiActivity.
        next(XieyiActivity.class);

        XiaokeActivity xiaoke = Robolectric.buildActivity(XiaokeActivity.class, new Intent(context(), XiaokeActivity.class)).setup().get();
        click(xiaoke, R.id.geren);
        assertEquals("恭喜您成为销客", lastToast());
        assertTrue(xiaoke.isFinishing());
        // The sign-up is checked in the store: member 1 now has member_salesperson "1".
        assertEquals("1", str(server.store().member(1), "member_salesperson"));
    }

    /** J51: tasks by state; a running task's detail shares its poster and buys; a done one lists its buyers. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tasksOpenTheirDetailToShareAndBuy() throws InterruptedException {
        // Task 5 gets represent_pid 1 before the list loads; it is the running task whose detail
        // later sends represent_id 5.
        server.store().find("represents", "represent_id", 5).addProperty("represent_pid", 1);
        RwglActivity tasks = fromMe(R.id.rwgl, RwglActivity.class);
        ListView running = taskList(tasks, 0);
        assertEquals(1, running.getCount());
        View task = row(running, 0);
        assertEquals("无线蓝牙降噪耳机", text(task, R.id.name));
        assertEquals(View.VISIBLE, task.findViewById(R.id.zg).getVisibility());
        // Nobody has bought yet, so the row shows 0 buyers, 2 left, and the detail shows 0 done
        // and 2 still to go.
        assertEquals("0人购买   剩余2件", text(task, R.id.goumaide));
        task.findViewById(R.id.zrzl).performClick();
        DaiyanXqActivity detail = next(DaiyanXqActivity.class);
        assertEquals("已经完成任务0件  还差2 件", text(detail, R.id.ywc));
        // The share builds the poster on a worker thread; the main thread, blocked here, must not be needed.
        Bitmap[] poster = new Bitmap[1];
        Thread build = new Thread(() -> poster[0] = detail.getViewBitmap());
        build.start();
        // The join waits at most ten seconds; if the build has not finished, poster[0] is still
        // null and the pixel read below fails.
        build.join(10000);
        // 136 dp is turned into pixels with the screen density, e.g. (136,136) at density 1 or
        // (272,272) at density 2; NATIVE graphics mode is needed for real pixels to be drawn.
        int middle = (int) (136 * detail.getResources().getDisplayMetrics().density);
        assertNotEquals("the goods picture is on the poster", Color.WHITE, poster[0].getPixel(middle, middle));
        shareToWechat(detail, R.id.yaoqing);
        click(detail, R.id.zgsq);
        Intent buy = nextIntent();
        assertEquals(DingdanActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("无线蓝牙降噪耳机", buy.getStringExtra("goods_name"));
        assertEquals(5, buy.getIntExtra("represent_id", 0));

        // Tab 1 holds finished tasks: their detail disables the buy button and lists buyers with
        // their quantities.
        row(taskList(tasks, 1), 0).findViewById(R.id.zrzl).performClick();
        DaiyanXqActivity done = next(DaiyanXqActivity.class);
        assertFalse(done.findViewById(R.id.zgsq).isEnabled());
        View buyer = row((ListView) done.findViewById(R.id.listView), 0);
        assertEquals("张三", text(buyer, R.id.name));
        assertEquals("购买数量:2", text(buyer, R.id.jine));
        // Tab 2's first task is marked unfinished.
        assertEquals("未完成", text(row(taskList(tasks, 2), 0), R.id.zhuangtai));
    }

    /** J52: the me tab's sub-tabs and the full lists open articles; a video plays its own URL. */
    @Test
    public void articlesOpenAndVideosPlay() {
        View me = meTab();
        View news = subPage(me, MeBobaoFragment.class);
        // The news sub-tab fills in after its reply, so the test waits for the headline before
        // tapping it.
        await(() -> "双十一大促全面开启".equals(text(news, R.id.neir)));
        news.findViewById(R.id.ll_dianji).performClick();
        BobaoActivity article = next(BobaoActivity.class);
        // The article page shows the title in the view with id time.
        assertEquals("双十一大促全面开启", text(article, R.id.time));
        assertEquals("本年度双十一活动正式开启，全场满减。", text(article, R.id.jianjie).trim());
        ViewGroup subTabs = me.findViewById(R.id.tl_2);
        // The sub-tabs are the children of tl_2: index 1 is the library list and index 2 is the
        // videos.
        subTabs.getChildAt(1).performClick();
        View library = subPage(me, MeZiliaoFragment.class);
        await(() -> "新手开店指南".equals(text(library, R.id.neir)));
        subTabs.getChildAt(2).performClick();
        settle();
        View videos = subPage(me, MeXuexiFragment.class);
        playVideo(videos, 0, "learn1.mp4");
        // Two pulls reach the end: the toast reports everything loaded, and the list still holds
        // its single video.
        for (int pull = 0; pull < 2; pull++) {
            ((RefreshLayout) videos.findViewById(R.id.refreshLayout)).autoLoadMore();
            settle();
        }
        assertEquals("数据全部加载完毕", lastToast());
        assertEquals(1, ((RecyclerView) videos.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        assertTrue(me.findViewById(R.id.more).performClick());
        settle();
        ShxyMoreActivity more = next(ShxyMoreActivity.class);
        TabLayout tabs = more.findViewById(R.id.shxy_tabs);
        // In the full list, tab 2 holds three articles, and its third row opens the points and
        // levels article.
        tabs.getTabAt(2).select();
        settle();
        ListView all = visiblePage(more).findViewById(R.id.listView);
        assertEquals(3, all.getCount());
        row(all, 2).findViewById(R.id.ll_dianji).performClick();
        assertEquals("荣誉分与会员等级说明", text(next(BobaoActivity.class), R.id.time));
        tabs.getTabAt(1).select();
        settle();
        // Tab 1 is the video list; its second row must play learn2.mp4.
        playVideo(visiblePage(more), 1, "learn2.mp4");
    }

    /** The view of the me tab's sub-page of that type. */
    private static View subPage(View me, Class<? extends Fragment> type) {
        // The view's context must be the MainActivity. Only MeFragment's child fragments are
        // searched, and other fragments give an empty list, so the first child of the asked type
        // wins.
        for (Fragment f : ((MainActivity) me.getContext()).getSupportFragmentManager().getFragments()) {
            for (Fragment page : f instanceof MeFragment ? f.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                if (type.isInstance(page)) return page.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private void shareToWechat(Activity activity, int button) {
        click(activity, button);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_fenx_wechat).performClick();
        // The WeChat option ends in the not-installed toast, which comes later, so the test waits
        // for it.
        await(() -> "未安装微信".equals(lastToast()));
    }

    private void fillApplication(Activity apply) {
        // A full three-level pick is made first to check the district appears in the text; the
        // later province-and-city pick is the one that gets sent.
        pickArea(apply, 0, 0, 0);
        assertEquals("北京北京市东城区", text(apply, R.id.xuanze));
        pickArea(apply, 3, 1, -1);
        assertEquals("浙江宁波市", text(apply, R.id.xuanze));
        ((EditText) apply.findViewById(R.id.name)).setText("张三商贸");
        ((EditText) apply.findViewById(R.id.xxadd)).setText("中山路1号");
        ((EditText) apply.findViewById(R.id.lianxiren)).setText("张三");
        ((EditText) apply.findViewById(R.id.phone)).setText("13912345678");
        ((EditText) apply.findViewById(R.id.youx)).setText("zs@example.com");
    }

    /** Taps province, city and (unless -1) district in the area picker. */
    private void pickArea(Activity apply, int province, int city, int district) {
        click(apply, R.id.xuanze);
        Dialog picker = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.area_province, R.id.area_city, R.id.area_district};
        int[] picks = {province, city, district};
        // The loop stops at the first negative pick, so -1 leaves the district column untouched;
        // each column is clicked with its row view and the position as both position and id.
        for (int i = 0; i < 3 && picks[i] >= 0; i++) {
            ListView column = picker.findViewById(ids[i]);
            column.performItemClick(row(column, picks[i]), picks[i], picks[i]);
        }
        settle();
    }

    private void assertApplication(String type) {
        // The first store_joinin row of member 1 is the application just sent; with no district
        // picked, company_area_id is empty.
        JsonObject j = server.store().first("store_joinin", r -> num(r, "member_id") == 1);
        assertEquals(type, str(j, "company_type"));
        assertEquals("4", str(j, "company_province_id"));
        assertEquals("402", str(j, "company_city_id"));
        assertEquals("", str(j, "company_area_id"));
    }

    /** The list of the task tab at that position, once loaded. */
    private ListView taskList(RwglActivity tasks, int position) {
        ((TabLayout) tasks.findViewById(R.id.tablayout)).getTabAt(position).select();
        settle();
        ListView list = visiblePage(tasks).findViewById(R.id.listView);
        await(() -> list.getCount() > 0);
        return list;
    }

    private View visiblePage(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A pager marks only its current page user-visible; the first such fragment with a
            // view is taken.
            if (f.getUserVisibleHint() && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no page shown");
    }

    /** Binds a video row, taps its player and checks that a MediaPlayer starts on the video's URL. */
    private void playVideo(View page, int position, String file) {
        RecyclerView videos = page.findViewById(R.id.recyclerView);
        // The holder is created and bound by hand so the row's player exists at that position
        // without the list laying it out.
        await(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() > position);
        RecyclerView.ViewHolder holder = videos.getAdapter().createViewHolder(videos, 0);
        videos.getAdapter().bindViewHolder(holder, position);
        NiceVideoPlayer player = holder.itemView.findViewById(R.id.nice_video_player);
        // Every media source is given a 1000 ms duration with no preparation delay, so prepare
        // succeeds; the create listener keeps the MediaPlayer the click makes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] created = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> created[0] = mp);
        player.performClick();
        ((TextureView) player.getChildAt(0)).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1, 1);
        settle();
        ShadowMediaPlayer shadow = shadowOf(created[0]);
        assertEquals(DataSource.toDataSource(server.url() + "video/" + file), shadow.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
    }

    /** J46, J48 with ten fans and messages and then no network: a refresh drops the rows; load-more before any reply stops. */
    @Test
    public void fansAndMessagesWithoutNetwork() {
        // Eight copies of member 2 and of message 1 are added, giving 10 fans in all.
        for (int i = 0; i < 8; i++) {
            server.store().insert("members", "member_id", server.store().member(2).deepCopy());
            server.store().insert("messages", "message_id", server.store().find("messages", "message_id", 1).deepCopy());
        }
        signIn();
        Activity fans = Robolectric.buildActivity(WodeFensiActivity.class).setup().get();
        Activity messages = Robolectric.buildActivity(XtxxActivity.class).setup().get();
        settle();
        assertEquals(10, ((ListView) fans.findViewById(R.id.listView)).getCount());
        // With the server stopped, a refresh must empty both lists, and a load-more on fresh pages
        // must end rather than hang.
        server.stop();
        assertEquals(0, refreshAndScroll(fans).getCount());
        assertEquals(0, refreshAndScroll(messages).getCount());
        assertTrue(loadMoreStops(Robolectric.buildActivity(WodeFensiActivity.class).setup().get()));
        assertTrue(loadMoreStops(Robolectric.buildActivity(XtxxActivity.class).setup().get()));
    }

    /** J52: the me tab's article sub-tabs before their replies come, then with no article at all. */
    @Test
    public void meArticleTabsTakeTapsAndPullsBeforeTheirRepliesAndWithoutArticles() {
        // With the articles table emptied, none of the lists below has any row once the server
        // answers.
        server.store().table("articles").clear();
        signIn();
        ActivityController<MainActivity> main = startApp();
        View me, news, library;
        RefreshLayout videos;
        // While the test holds the server it answers nothing.
        synchronized (server) {
            main.get().findViewById(R.id.tab_me).performClick();
            // Only the main looper is idled here, as no reply can arrive while the lock is held.
            shadowOf(Looper.getMainLooper()).idle();
            me = page(main.get(), MeFragment.class);
            news = subPage(me, MeBobaoFragment.class);
            news.findViewById(R.id.ll_dianji).performClick();
            ViewGroup subTabs = me.findViewById(R.id.tl_2);
            subTabs.getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            library = subPage(me, MeZiliaoFragment.class);
            library.findViewById(R.id.ll_dianji).performClick();
            subTabs.getChildAt(2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            videos = subPage(me, MeXuexiFragment.class).findViewById(R.id.refreshLayout);
            videos.autoLoadMore();
            // The clock is moved 600 ms on so the pending load-more can run its timed steps before
            // any reply.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        settle();
        // Once replies have come, taps on the empty news and library pages and a refresh of the
        // videos must start nothing.
        news.findViewById(R.id.ll_dianji).performClick();
        library.findViewById(R.id.ll_dianji).performClick();
        videos.autoRefresh();
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** J51, J52: the full article lists and the task list, pulled up with no network. */
    @Test
    public void articleAndTaskListsTakeLoadMoreWithoutNetwork() {
        signIn();
        // The server is stopped before the page is built, so every load below fails.
        server.stop();
        ShxyMoreActivity more = Robolectric.buildActivity(ShxyMoreActivity.class).setup().get();
        settle();
        TabLayout tabs = more.findViewById(R.id.shxy_tabs);
        for (int tab = 0; tab < 3; tab++) {
            tabs.getTabAt(tab).select();
            settle();
            RefreshLayout list = visiblePage(more).findViewById(R.id.refreshLayout);
            list.autoRefresh();
            settle();
            // autoLoadMore returns true only when a new load-more can begin, so a second true
            // shows that the failed one ended.
            assertTrue(list.autoLoadMore());
            settle();
            assertTrue("the load-more ended", list.autoLoadMore());
            settle();
        }
        RwglActivity tasks = Robolectric.buildActivity(RwglActivity.class).setup().get();
        settle();
        RefreshLayout running = visiblePage(tasks).findViewById(R.id.refreshLayout);
        assertTrue(running.autoLoadMore());
        settle();
        assertTrue("the load-more ended", running.autoLoadMore());
    }

    /** J52: the next page of learning videos comes below the rows the user scrolled to. */
    @Test
    public void videoListKeepsItsPlaceWhenTheNextPageComes() {
        // Ten extra learning videos (ac_id 8) are added so the list has a further page to load.
        for (int i = 0; i < 10; i++) {
            server.store().insert("articles", "article_id", obj("ac_id", 8, "article_title", "视频" + i,
                    "article_pic", server.url() + "img/goods1.png", "article_time", 1700000000 + i,
                    "article_video_url", server.url() + "video/learn1.mp4"));
        }
        ShxyMoreActivity more = Robolectric.buildActivity(ShxyMoreActivity.class).setup().get();
        settle();
        ((TabLayout) more.findViewById(R.id.shxy_tabs)).getTabAt(1).select();
        settle();
        View page = visiblePage(more);
        RecyclerView videos = page.findViewById(R.id.recyclerView);
        // The list is scrolled to row 9 and its last shown row is noted; after the next page the
        // count is 12 and that row must not move.
        videos.scrollToPosition(9);
        settle();
        int shown = ((LinearLayoutManager) videos.getLayoutManager()).findLastVisibleItemPosition();
        ((RefreshLayout) page.findViewById(R.id.refreshLayout)).autoLoadMore();
        settle();
        assertEquals(12, videos.getAdapter().getItemCount());
        assertEquals(shown, ((LinearLayoutManager) videos.getLayoutManager()).findLastVisibleItemPosition());
    }
}
