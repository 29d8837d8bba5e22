/*
 * Robolectric tests for the cart and follow tabs of MainActivity, run against the inherited test
 * server whose store is seeded and then read back. Each test signs in, starts the app, switches
 * tabs and taps views inside list rows. It then checks texts, toasts, started intents and server
 * table rows. The private tap helpers settle after every click, so server replies land before the
 * next assertion. Row taps subtract the list's first visible position because a ListView's
 * children are only the rows on screen.
 */
package sr.com.topsales;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import sr.com.topsales.activity.CpXqActivity;
import sr.com.topsales.activity.Gouwuche.GwcDdActivity;
import sr.com.topsales.activity.Guanzhu.DianpuSearchActivity;
import sr.com.topsales.activity.Shouye.AddGuanliActivity;
import sr.com.topsales.activity.Shouye.DingdanTjActivity;
import sr.com.topsales.fragment.GouwucheFragment;
import sr.com.topsales.fragment.GuanzhuFragment;
import sr.com.topsales.fragment.guanzhu.RenwuFragment;
import sr.com.topsales.fragment.guanzhu.ShangjiaFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J20 the cart tab → GwcDdActivity → order; J21 the follow tab. Seeded cart: T恤 ×2, 车厘子 ×1, 耳机 ×1. */
public class CartTest extends AppTest {

    @Test
    public void checkoutOrdersTheTickedRowsWithTheirQuantities() {
        ActivityController<MainActivity> main = cartTab();
        View page = page(main.get(), GouwucheFragment.class);
        ListView list = page.findViewById(R.id.listView);
        // Row 0 is ticked and then removed with its right button, so the count falls from the
        // three seeded rows to two.
        tap(list, 0, R.id.check_box);
        tap(list, 0, R.id.right);
        assertEquals("共2件宝贝", text(page, R.id.shul));
        tap(list, 1, R.id.check_box);
        // Starting from 1, five adds and one reduce leave the quantity at 5, which the pay button
        // then shows.
        for (int i = 0; i < 5; i++) {
            tap(list, 1, R.id.tv_add);
        }
        tap(list, 1, R.id.tv_reduce);
        assertEquals("结算 (5)", text(page, R.id.tv_go_to_pay));
        tap(page, R.id.tv_go_to_pay);

        // Robolectric only records started activities, so the address picker is built by hand from
        // the recorded intent, and its result is handed back to the order page with receiveResult.
        GwcDdActivity order = next(GwcDdActivity.class);
        click(order, R.id.ll_dizhi);
        Intent pick = nextIntent();
        AddGuanliActivity addresses = Robolectric.buildActivity(AddGuanliActivity.class, pick).setup().get();
        settle();
        tap((ListView) addresses.findViewById(R.id.listView), 0, R.id.dataRes);
        shadowOf(order).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        click(order, R.id.youhuiquan);
        // The coupon dialog's item 1 is picked; the total below is 259 × 5 − 50 = 1245.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_menu_list)).performItemClick(1);
        assertEquals("共1件商品 合计¥1245", text(order.getWindow().getDecorView(), R.id.zj));
        click(order, R.id.tj);

        Intent pay = nextIntent();
        assertEquals(DingdanTjActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1245", pay.getStringExtra("zongjia"));
        // The last row of the orders table is the order this checkout just created, so its pay_sn
        // must match the one passed on to the pay page.
        List<JsonObject> orders = server.store().table("orders");
        JsonObject made = orders.get(orders.size() - 1);
        assertEquals(made.get("pay_sn").getAsString(), pay.getStringExtra("pay_sn"));
        assertEquals(259 * 5 - 50, made.get("order_amount").getAsDouble(), 0.001);
        // Pausing and resuming makes the cart reload; of the two rows left after the delete, only
        // the unordered one remains.
        main.pause().resume();
        settle();
        assertEquals("共1件宝贝", text(page, R.id.shul));
    }

    @Test
    public void addingPastTheStockIsRefused() {
        ActivityController<MainActivity> main = cartTab();
        ListView list = page(main.get(), GouwucheFragment.class).findViewById(R.id.listView);
        // With goods 7 limited to one in stock, adding to row 1 (cart row 2, quantity 1) must be
        // refused without a server change.
        server.store().goods(7).addProperty("goods_storage", 1);
        tap(list, 1, R.id.tv_add);
        assertEquals("库存不足", lastToast());
        assertFalse(list.getChildAt(1).findViewById(R.id.tv_add).isEnabled());
        assertEquals(1, server.store().find("cart", "cart_id", 2).get("goods_num").getAsInt());
    }

    @Test
    public void checkingOutWithNothingTickedAfterAReloadIsRefused() {
        ActivityController<MainActivity> main = cartTab();
        View page = page(main.get(), GouwucheFragment.class);
        // The tick on row 1 is set and the cart tab is then left and re-entered; after that reload
        // no row counts as ticked, so checkout refuses and starts nothing.
        tap((ListView) page.findViewById(R.id.listView), 1, R.id.check_box);
        tab(main.get(), R.id.tab_shouye);
        tab(main.get(), R.id.tab_gouwuche);
        tap(page, R.id.tv_go_to_pay);
        assertEquals("请先选择要购买的商品", lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void followTabListsFollowedStoresAndGoodsAndOpensThem() {
        signIn();
        ActivityController<MainActivity> main = startApp();
        tab(main.get(), R.id.tab_guanzhu);
        Fragment follows = fragment(main.get().getSupportFragmentManager(), GuanzhuFragment.class);
        View stores = fragment(follows.getChildFragmentManager(), ShangjiaFragment.class).getView();
        ((SmartRefreshLayout) stores.findViewById(R.id.refreshLayout)).autoLoadMore();
        settle();
        assertEquals("鲜果时光,优品服饰旗舰店,", names(stores));
        tap((ListView) stores.findViewById(R.id.listView), 0, R.id.ll_dianji);
        Intent store = nextIntent();
        assertEquals(DianpuSearchActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(2, store.getIntExtra("id", 0));

        TabLayout tabs = follows.getView().findViewById(R.id.tablayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        settle();
        View goods = fragment(follows.getChildFragmentManager(), RenwuFragment.class).getView();
        assertEquals("无线蓝牙降噪耳机,智利车厘子 1kg,碎花雪纺连衣裙,", names(goods));
        tap((ListView) goods.findViewById(R.id.listView), 0, R.id.ll_dianji);
        Intent product = nextIntent();
        assertEquals(CpXqActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(10, product.getIntExtra("id", 0));
    }

    private ActivityController<MainActivity> cartTab() {
        // Signing in before start lets the cart tab load the seeded rows as soon as it is shown.
        signIn();
        ActivityController<MainActivity> main = startApp();
        tab(main.get(), R.id.tab_gouwuche);
        return main;
    }

    /** Taps a view of the row shown at that position of a list. */
    private void tap(ListView list, int row, int id) {
        tap(list.getChildAt(row - list.getFirstVisiblePosition()), id);
    }

    private void tap(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    /**
     * Joins the name text of each on-screen row, each followed by a comma, so two rows give "a,b,"
     * and an empty list gives "".
     */
    private String names(View page) {
        ListView list = page.findViewById(R.id.listView);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(text(list.getChildAt(i), R.id.name)).append(',');
        }
        return names.toString();
    }

    @Test
    public void selectAllWaitsForTheCartAndTwiceUnticksEveryRow() {
        ActivityController<MainActivity> main = startApp();
        tab(main.get(), R.id.tab_gouwuche);
        // Without a sign-in the cart tab sends the user to LoginActivity; select-all is then
        // tapped while no cart is loaded.
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        View page = page(main.get(), GouwucheFragment.class);
        tap(page, R.id.all_chekbox);
        // The login intent is cleared so the final assertNull sees only what the checkout tap
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        signIn();
        main.pause().resume();
        settle();
        ListView list = page.findViewById(R.id.listView);
        // Ticking one row and pressing select-all twice must leave every row unticked, whatever
        // the first press did.
        tap(list, 2, R.id.check_box);
        tap(page, R.id.all_chekbox);
        tap(page, R.id.all_chekbox);
        tap(page, R.id.tv_go_to_pay);
        assertEquals("请先选择要购买的商品", lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aRowAfterADeleteChecksOutWithItsOwnQuantity() {
        ActivityController<MainActivity> main = cartTab();
        View page = page(main.get(), GouwucheFragment.class);
        ListView list = page.findViewById(R.id.listView);
        // The add raises row 1 to quantity 2; deleting row 0 then moves the next cart row up into
        // position 1.
        tap(list, 1, R.id.tv_add);
        tap(list, 0, R.id.right);
        tap(list, 1, R.id.check_box);
        tap(page, R.id.tv_go_to_pay);
        // The saved value names cart row 3 with quantity 1, so the row that moved up kept its own
        // quantity and not the 2 left at that position.
        assertEquals("3|1", context().getSharedPreferences("freight_hash", 0).getString("id", null));
    }
}
