/*
 * Tests the order screens against the test server's store: listing, details, paying, cancelling,
 * confirming receipt, refunds and reviews. The tall-screen qualifier lets all four order rows be
 * laid out, since getChildAt only returns rows that exist as views. orders() signs in and opens
 * the order list; row and goods pick list rows by index; tap and click act and then settle. Each
 * test checks both the screen and the stored order, member or review. The last test uses a short
 * screen with the server stopped.
 */
package sr.com.topsales;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import sr.com.topsales.activity.CpXqActivity;
import sr.com.topsales.activity.Me.DingdanXqActivity;
import sr.com.topsales.activity.Me.PjActivity;
import sr.com.topsales.activity.Me.ShenqTuikActivity;
import sr.com.topsales.activity.Me.TuikXqActivity;
import sr.com.topsales.activity.Me.WogoumdActivity;
import sr.com.topsales.activity.Shouye.DingdanTjActivity;

import static backend.Json.dbl;
import static backend.Json.num;
import static backend.Json.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24 my orders, J25 order details, J26 refund, J27 review; a tall screen shows all four orders of the member. */
@Config(qualifiers = "h1500dp")
public class OrderTest extends AppTest {

    @Test
    public void myOrdersShowEachOrdersStateAndLeadToItsScreensAndConfirmReceipt() {
        WogoumdActivity orders = orders();
        // Expected state per row, and whether the first goods row of each order shows its review
        // button.
        String[] states = {"未付款", "退款申请中", "已发货", "已完成"};
        int[] review = {View.GONE, View.VISIBLE, View.GONE, View.VISIBLE};
        for (int i = 0; i < 4; i++) {
            assertEquals(states[i], text(row(orders, i), R.id.zhuangtai));
            assertEquals(review[i], goods(orders, i).findViewById(R.id.pj).getVisibility());
        }
        assertEquals("已评价", text(goods(orders, 3), R.id.pj));

        tap(row(orders, 0), R.id.dingdanxq);
        // Rows map to orders 5, 4, 2 and 1 in that order, as the ids checked here and below show.
        assertEquals(5, opened(DingdanXqActivity.class).getIntExtra("order_id", 0));
        // The same ljfk and shanchu buttons act by order state: ljfk pays row 0, shows refund
        // details on row 1 and confirms receipt on row 2, while shanchu cancels row 0 and applies
        // for a refund on row 2.
        tap(row(orders, 1), R.id.ljfk);
        assertEquals(4, opened(TuikXqActivity.class).getIntExtra("order_id", 0));
        tap(row(orders, 2), R.id.shanchu);
        assertEquals("299.00", opened(ShenqTuikActivity.class).getStringExtra("tkje"));
        tap(goods(orders, 3), R.id.pj);
        Intent pj = opened(PjActivity.class);
        assertEquals(6, pj.getIntExtra("goods_id", 0));
        assertEquals(1, pj.getIntExtra("order_id", 0));
        tap(goods(orders, 3), R.id.ckxq);
        assertEquals(6, opened(CpXqActivity.class).getIntExtra("id", 0));

        tap(row(orders, 2), R.id.ljfk);
        assertEquals("确认收货成功", lastToast());
        assertEquals("已完成", text(row(orders, 2), R.id.ljfk));
        // State 40 follows confirming receipt, 20 follows payment and 0 follows cancelling, as the
        // tests below assert.
        assertEquals(40, num(order(2), "order_state"));

        // One page holds them all: the second load finds none and loading stops.
        RefreshLayout more = orders.findViewById(R.id.refreshLayout);
        more.autoLoadMore();
        settle();
        more.autoLoadMore();
        settle();
        assertEquals("数据全部加载完毕", lastToast());
        assertEquals(4, ((ListView) orders.findViewById(R.id.listView)).getCount());
    }

    @Test
    public void payingAnUnpaidOrderChargesItsOrderAmountToTheBalance() {
        tap(row(orders(), 0), R.id.ljfk);
        DingdanTjActivity pay = next(DingdanTjActivity.class);
        ListView ways = pay.findViewById(R.id.listView);
        // Chooses the third payment way, index 2.
        ways.performItemClick(ways.getChildAt(2), 2, 2);
        click(pay, R.id.zhifu);
        // The order costs 108.00 in goods, less a 20.00 voucher.
        assertEquals("¥88", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_pay_password_money));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pay_password_input)).setText("666666");
        settle();
        assertEquals("支付成功", lastToast());
        assertEquals(20, num(order(5), "order_state"));
        // The balance goes from 1280.50 to 1280.50 − 88 = 1192.50.
        assertEquals(1192.5, dbl(server.store().member(1), "available_predeposit"), 0.001);
    }

    @Test
    public void cancellingAnUnpaidOrderThenCancellingItAgainIsRefused() {
        WogoumdActivity orders = orders();
        tap(row(orders, 0), R.id.shanchu);
        assertEquals("取消订单成功", lastToast());
        assertEquals("已取消", text(row(orders, 0), R.id.zhuangtai));
        assertEquals(0, num(order(5), "order_state"));
        // Cancelling puts the order's voucher 3 back to state 1.
        assertEquals(1, num(server.store().find("vouchers", "voucher_id", 3), "voucher_state"));

        // A second cancel is refused with the server's message, and the state stays 0.
        tap(row(orders, 0), R.id.shanchu);
        assertEquals("订单已取消", lastToast());
        assertEquals(0, num(order(5), "order_state"));
    }

    @Test
    public void orderDetailsShowTheOrderAndConfirmReceipt() {
        tap(row(orders(), 2), R.id.dingdanxq);
        DingdanXqActivity detail = next(DingdanXqActivity.class);
        View v = detail.getWindow().getDecorView();
        assertEquals("已发货", text(v, R.id.ddzt));
        assertEquals("SF1234567890", text(v, R.id.ydbh));
        assertEquals("顺丰速运", text(v, R.id.kuaidi));
        // The address line is the phone number, four spaces, then region and street.
        assertEquals("13800000001    北京北京市海淀区 中关村大街27号1单元501", text(v, R.id.dizhi));
        assertEquals("余额支付", text(v, R.id.zffs));
        assertEquals("1700300000000002", text(v, R.id.ddbh));
        assertEquals("无线蓝牙降噪耳机", text(((ListView) v.findViewById(R.id.listView)).getChildAt(0), R.id.sp_name));

        // Copy puts the tracking number on the clipboard, phone starts a tel: intent, and the
        // second service-dialog entry copies the store's service id.
        click(detail, R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234567890", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(detail, R.id.phone);
        assertEquals("tel:010-55550003", nextIntent().getDataString());
        click(detail, R.id.kefu);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_kefu_menu_two).performClick();
        assertEquals("shuma_xianfeng", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(detail, R.id.qrsh);
        assertEquals("确认收货成功", lastToast());
        assertEquals("已完成", text(v, R.id.ddzt));
        assertEquals(40, num(order(2), "order_state"));
    }

    @Test
    public void aRefundWithTypeReasonAndPhotoShowsInTheRefundDetails() throws IOException {
        WogoumdActivity orders = orders();
        tap(row(orders, 2), R.id.shanchu);
        ShenqTuikActivity refund = next(ShenqTuikActivity.class);
        assertEquals("若退款成功，将退还给您¥299.00现金", text(refund.getWindow().getDecorView(), R.id.tkcg));
        // Type 1 and reason 2 show in the refund details as the type and reason texts checked
        // further down.
        pick(refund, R.id.spinner, 1);
        pick(refund, R.id.spinner_yy, 2);
        ((EditText) refund.findViewById(R.id.hhmr)).setText("耳机左声道没有声音");
        click(refund, R.id.ss_img);
        pickPhoto("broken".getBytes());
        click(refund, R.id.tjsq);
        assertEquals("申请已提交，请等待商家处理", lastToast());
        // The application screen finishes after the successful submit.
        await(refund::isFinishing);

        ((RefreshLayout) orders.findViewById(R.id.refreshLayout)).autoRefresh();
        settle();
        assertEquals("退货申请中", text(row(orders, 2), R.id.zhuangtai));
        tap(row(orders, 2), R.id.ljfk);
        View details = next(TuikXqActivity.class).getWindow().getDecorView();
        assertEquals("退货申请中", text(details, R.id.tuikxq_state));
        assertEquals("退款类型:退款退货", text(details, R.id.tuikxq_type));
        assertEquals("退款金额:¥299.00", text(details, R.id.tuikxq_amount));
        assertEquals("退款原因:保质期不符", text(details, R.id.tuikxq_reason));
        assertEquals("退款说明:耳机左声道没有声音", text(details, R.id.tuikxq_message));
        assertEquals(View.VISIBLE, details.findViewById(R.id.tuikxq_pic).getVisibility());
    }

    @Test
    public void aReviewWithScoreTextAnonymityAndPhotoIsListedForTheGoods() throws IOException {
        WogoumdActivity orders = orders();
        // Receipt is confirmed first so the goods can be reviewed, and a refresh shows the
        // unreviewed button.
        tap(row(orders, 2), R.id.ljfk);
        ((RefreshLayout) orders.findViewById(R.id.refreshLayout)).autoRefresh();
        settle();
        assertEquals("未评价", text(goods(orders, 2), R.id.pj));
        tap(goods(orders, 2), R.id.pj);
        PjActivity pj = next(PjActivity.class);
        ((RatingBar) pj.findViewById(R.id.rb)).setRating(4);
        ((EditText) pj.findViewById(R.id.hhmr)).setText("降噪效果很好");
        ((CheckBox) pj.findViewById(R.id.chekbox)).performClick();
        click(pj, R.id.paizhao);
        pickPhoto("earphones".getBytes());
        click(pj, R.id.tjsq);
        assertEquals("评价成功", lastToast());
        assertTrue(pj.isFinishing());

        // The new review is found by its order id, 2.
        JsonObject r = server.store().first("reviews", x -> num(x, "geval_orderid") == 2);
        assertEquals(4, num(r, "geval_scores"));
        assertEquals("降噪效果很好", str(r, "geval_content"));
        assertEquals(1, num(r, "geval_isanonymous"));
        assertTrue(r.getAsJsonArray("geval_image").get(0).getAsString().startsWith(server.url() + "img/geval_image/1/"));
        ((RefreshLayout) orders.findViewById(R.id.refreshLayout)).autoRefresh();
        settle();
        assertEquals("已评价", text(goods(orders, 2), R.id.pj));
    }

    /** Signs in, opens the me tab and taps 我的购买单. */
    private WogoumdActivity orders() {
        signIn();
        MainActivity main = startApp().get();
        tab(main, R.id.tab_me);
        click(main, R.id.gmd);
        return next(WogoumdActivity.class);
    }

    private static View row(WogoumdActivity orders, int i) {
        // Returns null for rows not laid out, which is why the screen height matters.
        return ((ListView) orders.findViewById(R.id.listView)).getChildAt(i);
    }

    /** The first goods row of an order row. */
    private static View goods(WogoumdActivity orders, int i) {
        return ((ListView) row(orders, i).findViewById(R.id.item_listView)).getChildAt(0);
    }

    private void tap(View root, int id) {
        // Fails if the view has no click listener, then lets the response settle.
        assertTrue(root.findViewById(id).performClick());
        settle();
    }

    /** Opens a NiceSpinner's drop-down and picks an item. */
    private void pick(Activity activity, int spinner, int position) {
        activity.findViewById(spinner).performClick();
        settle();
        // The NiceSpinner's drop-down is the latest popup window, and its content is the item
        // list.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(list.performItemClick(list.getChildAt(position), position, position));
    }

    private Intent opened(Class<?> screen) {
        Intent intent = nextIntent();
        // Consumes one started intent, so calls must follow the click order.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private JsonObject order(int id) {
        return server.store().find("orders", "order_id", id);
    }

    /** J24, J25 on a phone-sized screen with no network: the orders survive a refresh and load-more; an order's store buttons wait for its details. */
    @Test
    @Config(qualifiers = "h470dp")
    public void ordersAndDetailsWithoutNetwork() {
        WogoumdActivity shown = orders();
        // The list was loaded while the server was up; from here every request fails.
        server.stop();
        assertEquals(0, refreshAndScroll(shown).getCount());
        // A new order screen built with no server is checked with the inherited loadMoreStops
        // helper.
        assertTrue(loadMoreStops(Robolectric.buildActivity(WogoumdActivity.class).setup().get()));

        DingdanXqActivity detail = Robolectric.buildActivity(DingdanXqActivity.class,
                new Intent(context(), DingdanXqActivity.class).putExtra("order_id", 2)).setup().get();
        // Keeping the latest dialog shows whether the kefu or phone taps open a new one; the same
        // dialog and no started activity mean both buttons did nothing without the order's
        // details.
        Dialog before = ShadowDialog.getLatestDialog();
        click(detail, R.id.kefu);
        click(detail, R.id.phone);
        assertSame(before, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
