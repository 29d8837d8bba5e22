/*
 * Runs Robolectric tests of the browsing screens against the test server. Each test starts the app
 * or a screen, taps views and pulls lists to refresh or load more. It then checks list contents,
 * toasts, started intents and the server's stored rows. open() reaches a screen through a home-tab
 * shortcut, comeBack() replays leaving a screen and returning to it, and count() and column() read
 * rows through the adapters. Several tests stop the server first. They check that the screens keep
 * running and end their load-more spinners when no reply comes.
 */
package sr.com.topsales;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sr.com.topsales.activity.CpXqActivity;
import sr.com.topsales.activity.CpXqSchemeActivity;
import sr.com.topsales.activity.CpXqXianshiActivity;
import sr.com.topsales.activity.Guanzhu.DianpuSearchActivity;
import sr.com.topsales.activity.Me.XianshiQgActivity;
import sr.com.topsales.activity.Shouye.CmyqActivity;
import sr.com.topsales.activity.Shouye.FenleiSearchActivity;
import sr.com.topsales.activity.Shouye.LangYabangActivity;
import sr.com.topsales.activity.Shouye.MorePjActivity;
import sr.com.topsales.activity.Shouye.MxSjActivity;
import sr.com.topsales.activity.Shouye.SearchActivity;
import sr.com.topsales.activity.Shouye.SjscActivity;
import sr.com.topsales.activity.Shouye.ZizhiActivity;
import sr.com.topsales.fragment.FenleiFragment;
import sr.com.topsales.fragment.ShouyeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J03–J12: home, categories, search and the browsing screens opened from the home tab. */
public class BrowseTest extends AppTest {

    @Test
    public void homeShowsBannerGroupBuysRecommendedAndCategoryGoods() {
        MainActivity main = startApp().get();
        View home = page(main, ShouyeFragment.class);
        // The group-buy RecyclerView holds the three seeded items. Its first price is shown with a
        // yen sign and two decimals.
        assertEquals(3, count(home.findViewById(R.id.recyclerView)));
        assertEquals("¥19.90", text(row(home.findViewById(R.id.recyclerView), 0), R.id.jiage));
        View tj = home.findViewById(R.id.tjlistView);
        assertEquals("抢购中每日坚果 30袋", text(row(tj, 0), R.id.mingcheng));
        assertEquals("茶香小铺", text(row(tj, 0), R.id.dianpu));
        // Tapping the second category chip reloads the category goods list below with that
        // category's goods.
        row(home.findViewById(R.id.fenlei), 1).findViewById(R.id.tv).performClick();
        settle();
        View list = home.findViewById(R.id.listView);
        // The names of flash-sale goods carry a sale prefix, which is removed so the list compares
        // by plain names.
        assertEquals("[海南金钻凤梨 2个装, 智利车厘子 1kg, 每日坚果 30袋, 明前西湖龙井 250g, 泰国芒果干 500g]",
                column(list, R.id.mingcheng).toString().replace("抢购中", ""));
        row(list, 1).findViewById(R.id.ll_remen).performClick();
        // A row tap starts the product screen with the product id in the "id" extra. nextIntent
        // only reads that intent; it builds no activity.
        assertEquals(7, nextIntent().getIntExtra("id", 0));
        SliderLayout banner = (SliderLayout) ((ViewGroup) home.findViewById(R.id.ll_banner)).getChildAt(0);
        // Auto-cycling is stopped first, so the slider stays on slide 1 while its view is clicked.
        banner.stopAutoCycle();
        banner.setCurrentPosition(1);
        banner.getCurrentSlider().getView().performClick();
        assertEquals(3, nextIntent().getIntExtra("id", 0));
    }

    @Test
    public void homeLoadMoreStopsAfterTheLastPage() {
        MainActivity main = startApp().get();
        View home = page(main, ShouyeFragment.class);
        RefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        settle();
        // Page one holds 10 recommended goods. The first load-more brings the total to 12, which
        // is the last page.
        assertEquals(12, count(home.findViewById(R.id.tjlistView)));
        refresh.autoLoadMore();
        settle();
        // Two more pulls find no further page, so the screen shows the all-loaded toast and the
        // count stays at 12.
        refresh.autoLoadMore();
        settle();
        assertEquals("数据全部加载完毕", lastToast());
        assertEquals(12, count(home.findViewById(R.id.tjlistView)));
    }

    @Test
    public void searchPagesReloadsPageOneOnReturnAndFiltersByKeywordOrCategory() {
        ActivityController<SearchActivity> c = open(R.id.tv_test_search, SearchActivity.class);
        SearchActivity search = c.get();
        View grid = search.findViewById(R.id.recyclerView);
        ((RefreshLayout) search.findViewById(R.id.refreshLayout)).autoLoadMore();
        settle();
        assertEquals(12, count(grid));
        // Coming back reloads page one, so the count drops from 12 back to 10.
        comeBack(c);
        assertEquals(10, count(grid));
        ((EditText) search.findViewById(R.id.zhao)).setText("T恤");
        // The search tap filters by the keyword in the search box, and only one seeded item
        // matches it.
        click(search, R.id.ss);
        assertEquals("[纯棉圆领T恤 白色 M]", column(grid, R.id.mingcheng).toString());
        assertEquals("优品服饰旗舰店", text(row(grid, 0), R.id.dianpu));

        // The screen is built directly, with no intent extras. Tapping the third category chip
        // then narrows its grid to that category's three goods.
        FenleiSearchActivity fs = Robolectric.buildActivity(FenleiSearchActivity.class).setup().get();
        settle();
        row(fs.findViewById(R.id.fenlei), 2).findViewById(R.id.tv).performClick();
        settle();
        grid = fs.findViewById(R.id.recyclerView);
        assertEquals("[无线蓝牙降噪耳机, 5G智能手机 8+128G, 智能音箱 Mini]", column(grid, R.id.mingcheng).toString());
        assertEquals("数码先锋", text(row(grid, 0), R.id.dianpu));
    }

    @Test
    public void categoryTabOpensSearchForASubCategory() {
        MainActivity main = startApp().get();
        tab(main, R.id.tab_fenlei);
        View fenlei = page(main, FenleiFragment.class);
        // Row 1 of lv_home is a category floor. Its second grid cell is a sub-category, and
        // tapping it starts SearchActivity with two matching goods.
        View floor = row(fenlei.findViewById(R.id.lv_home), 1);
        row(floor.findViewById(R.id.gridView), 1).findViewById(R.id.item_grid).performClick();
        SearchActivity search = next(SearchActivity.class);
        assertEquals("[海南金钻凤梨 2个装, 智利车厘子 1kg]", column(search.findViewById(R.id.recyclerView), R.id.mingcheng).toString());
    }

    @Test
    public void socialMallByRegion() {
        SjscActivity sjsc = open(R.id.shejiaoshc, SjscActivity.class).get();
        AdapterView<?> menu = sjsc.findViewById(R.id.lv_menu);
        // performItemClick selects the menu's third region, as a tap on that row would, without
        // needing a laid-out child view.
        menu.performItemClick(null, 2, 2);
        settle();
        View grid = sjsc.findViewById(R.id.recyclerView);
        assertEquals("[海南金钻凤梨 2个装, 智利车厘子 1kg]", column(grid, R.id.mingcheng).toString());
        assertEquals("鲜果时光", text(row(grid, 0), R.id.dianpu));
    }

    @Test
    public void starMerchantsFollowAStoreAndOpenIt() {
        // Follow states belong to a member, so the seeded member signs in first.
        signIn();
        ActivityController<MxSjActivity> c = open(R.id.mxsj, MxSjActivity.class);
        View list = c.get().findViewById(R.id.listView);
        // The member follows both seeded stores. Tapping the first one unfollows it, and the new
        // label must survive leaving the screen and coming back.
        assertEquals("[已关注, 已关注]", column(list, R.id.gz).toString());
        row(list, 0).findViewById(R.id.guanzhu).performClick();
        settle();
        assertEquals("取消成功", lastToast());
        assertEquals("[关注, 已关注]", column(list, R.id.gz).toString());
        comeBack(c);
        assertEquals("[关注, 已关注]", column(list, R.id.gz).toString());
        row(list, 0).findViewById(R.id.ll_cli).performClick();
        assertEquals(1, nextIntent().getIntExtra("id", 0));
        row(list, 1).findViewById(R.id.sjmc).performClick();
        Intent store = nextIntent();
        // The store tap passes the store id and attention_store 1, since the member still follows
        // store 2.
        assertEquals(2, store.getIntExtra("id", 0));
        assertEquals(1, store.getIntExtra("attention_store", 0));
    }

    @Test
    public void mediaPicksFollowAGoodsAndOpenIt() {
        signIn();
        ActivityController<CmyqActivity> c = open(R.id.cmyq, CmyqActivity.class);
        RecyclerView grid = c.get().findViewById(R.id.recyclerView);
        assertEquals("[智利车厘子 1kg, 无线蓝牙降噪耳机, 明前西湖龙井 250g, 碎花雪纺连衣裙, 智能音箱 Mini]", column(grid, R.id.mingcheng).toString());
        // The holder is created and bound by hand so the same holder can be bound again to another
        // position, as recycling would do.
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(holder, 2);
        View tea = holder.itemView;
        tea.findViewById(R.id.guanzhu).performClick();
        settle();
        assertEquals("已关注", text(tea, R.id.gz));
        // The follow must reach the server: a follow row for member 1, of kind goods, with id 9.
        assertNotNull(server.store().follow(1, "goods", 9));
        tea.performClick();
        assertEquals(9, nextIntent().getIntExtra("id", 0));
        grid.getAdapter().bindViewHolder(holder, 3); // the holder recycled for a row not followed
        assertEquals("关注", text(tea, R.id.gz));
        comeBack(c);
        // Coming back reloads the same five goods and does not add a second item decoration to the
        // grid.
        assertEquals(5, count(grid));
        assertEquals(1, grid.getItemDecorationCount());
    }

    @Test
    public void rankingShowsPodiumListAndOwnRank() {
        signIn();
        LangYabangActivity lyb = open(R.id.langyabang, LangYabangActivity.class).get();
        // The podium and the member's own rank come from the seeded rankings, in which the
        // signed-in member is third.
        assertEquals("王五", text(lyb, R.id.one_name));
        assertEquals("张三", text(lyb, R.id.three_name));
        assertEquals("3", text(lyb, R.id.paiming));
        assertEquals("[1, 2, 3, 4, 5]", column(lyb.findViewById(R.id.listView), R.id.jihao).toString());
    }

    @Test
    public void flashSaleOpensTheSaleProduct() {
        XianshiQgActivity xs = open(R.id.more, XianshiQgActivity.class).get();
        View list = xs.findViewById(R.id.listView);
        // Flash-sale prices are shown as yen with two decimals.
        assertEquals("[¥19.90, ¥59.00, ¥259.00]", column(list, R.id.jiage).toString());
        row(list, 2).findViewById(R.id.ll_dianji).performClick();
        CpXqXianshiActivity cp = next(CpXqXianshiActivity.class);
        assertEquals("无线蓝牙降噪耳机", text(cp, R.id.mc));
    }

    @Test
    public void storePageFromAGoodsLinkFollowsTheStoreAndShowsCredentials() {
        signIn();
        CpXqSchemeActivity goods = Robolectric.buildActivity(CpXqSchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("topsales://goods/6/4"))).setup().get();
        settle();
        click(goods, R.id.dianpu);
        DianpuSearchActivity store = next(DianpuSearchActivity.class);
        assertEquals("[海南金钻凤梨 2个装, 智利车厘子 1kg]", column(store.findViewById(R.id.recyclerView), R.id.mingcheng).toString());
        assertEquals("鲜果时光", text(row(store.findViewById(R.id.recyclerView), 0), R.id.dianpu));
        TextView follow = (TextView) ((ViewGroup) store.findViewById(R.id.search)).getChildAt(2);
        // The follow label is the third child of the search bar. It starts as followed because the
        // seed has the member following this store.
        assertEquals("已关注", follow.getText().toString());
        ((RefreshLayout) store.findViewById(R.id.refreshLayout)).autoLoadMore();
        settle();
        // Unfollowing after a load-more must change the label and also delete the follow row on
        // the server.
        follow.performClick();
        settle();
        assertEquals("关注", follow.getText().toString());
        assertNull(server.store().follow(1, "store", 2));
        click(store, R.id.zizhi);
        ZizhiActivity zizhi = next(ZizhiActivity.class);
        assertEquals("广州鲜果时光农业有限公司", text(zizhi, R.id.qiyemc));
    }

    @Test
    public void productReviewsOpenThePhotoViewer() {
        MainActivity main = startApp().get();
        // The second recommended row opens a product whose reviews are listed in MorePjActivity.
        row(page(main, ShouyeFragment.class).findViewById(R.id.tjlistView), 1).findViewById(R.id.ll_remen).performClick();
        CpXqActivity cp = next(CpXqActivity.class);
        click(cp, R.id.ll_more);
        MorePjActivity pj = next(MorePjActivity.class);
        View review = row(pj.findViewById(R.id.listView), 0);
        assertEquals("张三", text(review, R.id.name));
        assertEquals("很甜，包装完好。", text(review, R.id.neir));
        review.findViewById(R.id.pj_img).performClick();
        PhotoViewActivity photo = next(PhotoViewActivity.class);
        assertEquals(1, ((ViewPager) photo.findViewById(R.id.photo_view_pager)).getAdapter().getCount());
        // Review image URLs are built on the server's base URL, so this one points at the test
        // server's img path.
        assertEquals(server.url() + "img/review3a.png", photo.getIntent().getStringArrayListExtra("IMAGE_URL_LIST_KEY").get(0));
    }

    /** Taps a shortcut of the home tab and opens the screen it starts. */
    private <T extends Activity> ActivityController<T> open(int homeId, Class<T> type) {
        MainActivity main = startApp().get();
        page(main, ShouyeFragment.class).findViewById(homeId).performClick();
        // The target of the started intent is checked before the screen is built, so a shortcut
        // that opens the wrong screen fails here.
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built from that same intent, so it gets the extras a real launch would
        // give it.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        settle();
        return c;
    }

    /** The user leaves the screen for another and comes back to it. */
    private void comeBack(ActivityController<?> c) {
        // Runs the lifecycle from pause to resume in the order the platform uses when another
        // activity covers this one and is then closed.
        c.pause().stop().restart().start().resume();
        settle();
    }

    private int count(View list) {
        // RecyclerView counts come from getItemCount and other lists from their AdapterView
        // adapter; any other view type throws ClassCastException.
        return list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : ((AdapterView<?>) list).getAdapter().getCount();
    }

    /** The text of view `id` in every row of a list. */
    private List<String> column(View list, int id) {
        List<String> out = new ArrayList<>();
        // Each row is bound fresh through row(), so rows that are not laid out on screen are read
        // too.
        for (int i = 0; i < count(list); i++) out.add(text(row(list, i), id));
        return out;
    }

    /** J10, J11 with no network: the flash sale list survives a refresh; load-more before any reply stops. */
    @Test
    public void flashSaleAndStorePageWithoutNetwork() {
        XianshiQgActivity xs = open(R.id.more, XianshiQgActivity.class).get();
        // The server stops only after the first load. The pull-to-refresh that follows gets no
        // reply and must end with an empty list, and the scroll after it must not throw.
        server.stop();
        assertEquals(0, refreshAndScroll(xs).getCount());
        // Fresh screens built after the stop must end their load-more, so that a second pull is
        // taken.
        assertTrue(loadMoreStops(Robolectric.buildActivity(XianshiQgActivity.class).setup().get()));
        // DianpuSearchActivity is given the store id and name extras that its normal launch
        // carries.
        assertTrue(loadMoreStops(Robolectric.buildActivity(DianpuSearchActivity.class,
                new Intent(context(), DianpuSearchActivity.class).putExtra("id", 2).putExtra("name", "鲜果时光")).setup().get()));
    }

    /** Without network, a search tap and a pull up on the browsing lists leave each screen running. */
    @Test
    public void browsingListsWithoutAReplyKeepRunningOnSearchAndLoadMore() {
        // The server stops before any screen loads, so every request made by these screens fails.
        server.stop();
        FenleiSearchActivity fs = Robolectric.buildActivity(FenleiSearchActivity.class).setup().get();
        click(fs, R.id.ss);
        Activity[] screens = {fs, Robolectric.buildActivity(SearchActivity.class).setup().get(),
                Robolectric.buildActivity(SjscActivity.class).setup().get(), Robolectric.buildActivity(MxSjActivity.class).setup().get(),
                Robolectric.buildActivity(MorePjActivity.class, new Intent(context(), MorePjActivity.class).putExtra("goods_id", 8)).setup().get()};
        for (Activity a : screens) {
            // Each screen must stop its load-more spinner after the failed request; otherwise the
            // next pull would be refused.
            assertTrue(loadMoreStops(a));
        }
    }

    /** A new search, after the last one reached its end, loads its further pages. */
    @Test
    public void newSearchLoadsMoreAfterTheLastSearchEnded() {
        FenleiSearchActivity fs = Robolectric.buildActivity(FenleiSearchActivity.class).setup().get();
        settle();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        settle();
        for (Activity a : new Activity[]{fs, search}) {
            RefreshLayout refresh = a.findViewById(R.id.refreshLayout);
            View grid = a.findViewById(R.id.recyclerView);
            while (refresh.autoLoadMore()) settle();
            // The loop pulls until a pull is refused, which here happens after the last page, at
            // 12 goods.
            assertEquals(12, count(grid));
            click(a, R.id.ss);
            // A new search starts again at page one, with 10 goods, and must re-enable load-more.
            // The next pull is taken and brings the count back to 12.
            assertEquals(10, count(grid));
            assertTrue(refresh.autoLoadMore());
            settle();
            assertEquals(12, count(grid));
        }
    }

    /** A category or region tapped while more goods load shows that category's or region's goods alone. */
    @Test
    public void categoryOrRegionTappedWhileLoadingMoreShowsOnlyItsGoods() {
        FenleiSearchActivity fs = Robolectric.buildActivity(FenleiSearchActivity.class).setup().get();
        settle();
        // No settle follows the pull, so the category tap comes before its reply. The grid must
        // then hold only the chosen category's goods, with no page from the earlier load.
        assertTrue(((RefreshLayout) fs.findViewById(R.id.refreshLayout)).autoLoadMore());
        row(fs.findViewById(R.id.fenlei), 2).findViewById(R.id.tv).performClick();
        settle();
        assertEquals("[无线蓝牙降噪耳机, 5G智能手机 8+128G, 智能音箱 Mini]", column(fs.findViewById(R.id.recyclerView), R.id.mingcheng).toString());

        SjscActivity sjsc = Robolectric.buildActivity(SjscActivity.class).setup().get();
        settle();
        // The same check for regions: the pull is still open when the third region is chosen.
        assertTrue(((RefreshLayout) sjsc.findViewById(R.id.refreshLayout)).autoLoadMore());
        ((AdapterView<?>) sjsc.findViewById(R.id.lv_menu)).performItemClick(null, 2, 2);
        settle();
        assertEquals("[海南金钻凤梨 2个装, 智利车厘子 1kg]", column(sjsc.findViewById(R.id.recyclerView), R.id.mingcheng).toString());
    }

    /** A month with two ranked members fills the first two places of the podium and leaves the third empty. */
    @Test
    public void rankingWithTwoMembersFillsTwoPlaces() {
        signIn();
        // Only members 1 and 3 remain, so the ranking has two entries. The signed-in member moves
        // to second and the third podium name is blank.
        server.store().table("members").removeIf(m -> m.get("member_id").getAsInt() != 1 && m.get("member_id").getAsInt() != 3);
        LangYabangActivity lyb = open(R.id.langyabang, LangYabangActivity.class).get();
        assertEquals("王五", text(lyb, R.id.one_name));
        assertEquals("张三", text(lyb, R.id.two_name));
        assertEquals("", text(lyb, R.id.three_name));
        assertEquals("2", text(lyb, R.id.paiming));
        assertEquals("[1, 2]", column(lyb.findViewById(R.id.listView), R.id.jihao).toString());
    }

    @Test
    public void homeWithoutNetworkTakesTheRecommendedTabAndLoadMore() {
        server.stop();
        View home = page(startApp().get(), ShouyeFragment.class);
        // The recommended tab is picked with no server. Its load-more must end with an empty list,
        // so that a further pull is taken.
        home.findViewById(R.id.remen_tv).performClick();
        RefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        settle();
        assertEquals(0, count(home.findViewById(R.id.tjlistView)));
        assertTrue("the load-more ended", refresh.autoLoadMore());
    }

    @Test
    public void homeWithoutBannersShowsGroupBuysAndATabTapLoadsPageOneOnceOnASlowNetwork() {
        // The server's home banners are removed, so the home screen loads with no banner at all.
        server.store().table("adv").removeIf(a -> "home".equals(a.get("position").getAsString()));
        View home = page(startApp().get(), ShouyeFragment.class);
        assertEquals(3, count(home.findViewById(R.id.recyclerView)));
        // While the test holds the server it answers nothing: replies slower than the refresh's 500 ms.
        synchronized (server) {
            row(home.findViewById(R.id.fenlei), 1).findViewById(R.id.tv).performClick();
            // The main clock moves 600 ms, past the refresh's 500 ms, while the request is still
            // unanswered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        settle();
        // Once the reply comes, the category list holds its five goods once.
        assertEquals(5, count(home.findViewById(R.id.listView)));
        synchronized (server) {
            home.findViewById(R.id.remen_tv).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        settle();
        // The recommended tab also loads page one only once: ten goods.
        assertEquals(10, count(home.findViewById(R.id.tjlistView)));
    }
}
