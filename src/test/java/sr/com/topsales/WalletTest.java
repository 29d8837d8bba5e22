/*
 * Checks the wallet screens reached from the me tab. Each test signs member 1 in through me(),
 * taps to open a screen and takes the started activity with next() or the local open(). open()
 * keeps the ActivityController, so a screen can be stopped while another is on top and then
 * restarted. Assertions read both views and the server store; balance() reads
 * available_predeposit, seeded at 1280.5. The last test copies log rows to fill pages and then
 * stops the server to see how each log list handles failed requests.
 */
package sr.com.topsales;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import sr.com.topsales.activity.Me.AlipayTxActivity;
import sr.com.topsales.activity.Me.BangdYhkActivity;
import sr.com.topsales.activity.Me.ChongzhiActivity;
import sr.com.topsales.activity.Me.MingxiActivity;
import sr.com.topsales.activity.Me.TixianActivity;
import sr.com.topsales.activity.Me.WodeKabaoActivity;
import sr.com.topsales.activity.Me.WodeShouyiActivity;
import sr.com.topsales.activity.Me.YueActivity;
import sr.com.topsales.activity.Me.YujiShouyiActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J28-J32: balance and its log, top up, withdrawals, bank cards and income, from the me tab. */
public class WalletTest extends AppTest {

    @Test
    public void balanceAndItsLog() {
        YueActivity yue = yue();
        assertEquals("1280.50", text(yue, R.id.yue));
        titleRight(yue, R.id.zhhuyue);
        MingxiActivity mx = next(MingxiActivity.class);
        // Five balance-log rows; the first is a −79.00 payment whose text contains an order
        // number.
        assertEquals(5, list(mx).getCount());
        View first = row(mx, 0);
        assertEquals("-79.00", text(first, R.id.jine));
        assertTrue(text(first, R.id.neir).contains("81700500000000004"));
    }

    @Test
    public void topUpMakesAnOrderThatStaysUnpaid() {
        click(yue(), R.id.cz);
        ChongzhiActivity cz = next(ChongzhiActivity.class);
        ((EditText) cz.findViewById(R.id.jine)).setText("100");
        click(cz, R.id.zhifu);
        assertEquals("未安装微信", lastToast());
        ListView modes = list(cz);
        // ListView.performItemClick needs a view, so the adapter builds row 1's to select the
        // second payment mode.
        modes.performItemClick(modes.getAdapter().getView(1, null, modes), 1, 1);
        click(cz, R.id.zhifu);
        // Payment fails asynchronously, so the test waits for the failure toast.
        await(() -> "充值失败".equals(lastToast()));
        // The recharge order was written, but the balance is unchanged: the order stays unpaid.
        assertEquals(2, server.store().table("recharges").size());
        assertEquals(1280.5, balance(), 0.001);
    }

    @Test
    public void withdrawToAlipay() {
        click(yue(), R.id.tx_alipay);
        AlipayTxActivity tx = next(AlipayTxActivity.class);
        assertEquals("1280.50", text(tx, R.id.keyongyue));
        // 1280.5 − 200 = 1080.5, and the balance log records −200.
        alipay(tx, "200");
        assertEquals("提现申请已提交，请等待处理", lastToast());
        assertTrue(tx.isFinishing());
        assertEquals(1080.5, balance(), 0.001);
        assertEquals(-200, last("pd_log").get("lg_av_amount").getAsDouble(), 0.001);
    }

    @Test
    public void withdrawalPastTheBalanceIsRefused() {
        click(yue(), R.id.tx_alipay);
        AlipayTxActivity tx = next(AlipayTxActivity.class);
        // 1280.51 is one cent over the 1280.50 available, so it is refused and the balance stays
        // the same.
        alipay(tx, "1280.51");
        assertEquals("可提现余额不足", lastToast());
        assertFalse(tx.isFinishing());
        assertEquals(1280.5, balance(), 0.001);
    }

    @Test
    public void withdrawToAPickedBankCard() {
        click(yue(), R.id.tx);
        // The latest dialog's confirm button is labelled as a refusal, yet tapping it leads on to
        // TixianActivity.
        TextView refuse = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_confirm);
        assertEquals("残忍拒绝", refuse.getText().toString());
        assertTrue(refuse.performClick());
        ActivityController<TixianActivity> tx = open(TixianActivity.class);
        assertEquals("1280.50", text(tx.get(), R.id.tixian_yue));
        click(tx.get(), R.id.tixian_card);
        // Stopped so the card list can take over, as on a device; the restart below brings it back
        // with the chosen card.
        tx.pause().stop();
        WodeKabaoActivity kabao = next(WodeKabaoActivity.class);
        // Row 1 is picked; the list finishes and hands the card back to the withdrawal screen.
        assertTrue(row(kabao, 1).findViewById(R.id.ll_dianj).performClick());
        assertTrue(kabao.isFinishing());
        tx.restart().start().resume();
        assertTrue(text(tx.get(), R.id.tixian_card).contains("6225880212345678"));
        ((EditText) tx.get().findViewById(R.id.tixian_amount)).setText("80.5");
        click(tx.get(), R.id.tixian_submit);
        assertEquals("提现申请已提交，请等待处理", lastToast());
        assertEquals(1200, balance(), 0.001);
        assertEquals("招商银行", last("cash").get("pdc_bank_name").getAsString());
        assertEquals(-80.5, last("pd_log").get("lg_av_amount").getAsDouble(), 0.001);
    }

    @Test
    public void bankCardsListBindAndDelete() {
        ActivityController<WodeKabaoActivity> kabao = kabao();
        // Two cards are seeded for this member, the first from 中国工商银行.
        assertEquals(2, list(kabao.get()).getCount());
        assertEquals("中国工商银行", text(row(kabao.get(), 0), R.id.yhname));
        BangdYhkActivity bind = bind(kabao, "李四", "6217000010099998888", true);
        assertTrue(bind.isFinishing());
        assertEquals("绑定成功", lastToast());
        // Returning from the form reloads the list, and settle waits for the reply.
        kabao.restart().start().resume();
        settle();
        // The new card is appended at index 2.
        assertEquals(3, list(kabao.get()).getCount());
        assertEquals("6217000010099998888", text(row(kabao.get(), 2), R.id.kahao));

        // Deleting row 0 leaves the former row 1, 招商银行, at the top.
        assertTrue(row(kabao.get(), 0).findViewById(R.id.shanchu).performClick());
        settle();
        assertEquals("删除成功", lastToast());
        assertEquals(2, list(kabao.get()).getCount());
        assertEquals("招商银行", text(row(kabao.get(), 0), R.id.yhname));
    }

    @Test
    public void bindingACardWithNoBankPickedIsRefused() {
        ActivityController<WodeKabaoActivity> kabao = kabao();
        // No bank is picked, so the form must refuse and stay open.
        BangdYhkActivity bind = bind(kabao, "李四", "6217000010099998888", false);
        assertEquals("请选择开户银行", lastToast());
        assertFalse(bind.isFinishing());
        // The count is for the whole table, not the list's rows; it is unchanged, so nothing was
        // written.
        assertEquals(3, server.store().table("bank_cards").size());
    }

    @Test
    public void incomeAndExpectedIncome() {
        me().findViewById(R.id.ll_shouyi).performClick();
        settle();
        WodeShouyiActivity sy = next(WodeShouyiActivity.class);
        assertEquals(2, list(sy).getCount());
        // The income list's first row shows +16.80, and the expected-income screen opened from the
        // title bar shows one +8.50 row.
        assertEquals("+16.80", text(row(sy, 0), R.id.jine));
        titleRight(sy, R.id.dikq);
        YujiShouyiActivity yj = next(YujiShouyiActivity.class);
        assertEquals(1, list(yj).getCount());
        assertEquals("+8.50", text(row(yj, 0), R.id.jine));
    }

    /** Signs in and opens the me tab once the member has loaded. */
    private MainActivity me() {
        signIn();
        MainActivity main = startApp().get();
        tab(main, R.id.tab_me);
        // Waits until the balance shown reads 1280.50, so the member has loaded before any tap.
        await(() -> "1280.50".equals(text(main.findViewById(R.id.ll_yue), R.id.yue)));
        return main;
    }

    private YueActivity yue() {
        me().findViewById(R.id.ll_yue).performClick();
        return next(YueActivity.class);
    }

    private ActivityController<WodeKabaoActivity> kabao() {
        me().findViewById(R.id.kabao).performClick();
        return open(WodeKabaoActivity.class);
    }

    /** Opens the binding form from the card list, fills it (picking 中国建设银行 if asked) and submits. */
    private BangdYhkActivity bind(ActivityController<WodeKabaoActivity> kabao, String name, String no, boolean pickBank) {
        click(kabao.get(), R.id.bdyhk);
        // Stopped while the form is on top so that callers can restart it and have the list
        // reload.
        kabao.pause().stop();
        BangdYhkActivity bind = next(BangdYhkActivity.class);
        ((EditText) bind.findViewById(R.id.name)).setText(name);
        ((EditText) bind.findViewById(R.id.kahao)).setText(no);
        if (pickBank) {
            click(bind, R.id.xuanze_bank);
            ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_menu_list);
            // Position 2 of the bank menu is expected to be 中国建设银行; a null view is passed because
            // only the position is used here.
            banks.performItemClick(null, 2, 2);
            assertEquals("中国建设银行", text(bind, R.id.xuanze_bank));
        }
        click(bind, R.id.tj);
        return bind;
    }

    private void alipay(AlipayTxActivity tx, String amount) {
        ((EditText) tx.findViewById(R.id.zhhao)).setText("zhangsan@alipay.com");
        ((EditText) tx.findViewById(R.id.name)).setText("张三");
        ((EditText) tx.findViewById(R.id.tixian_edu)).setText(amount);
        click(tx, R.id.queren);
    }

    /** As next(), keeping the controller to take the screen through stop and restart. */
    private <T extends Activity> ActivityController<T> open(Class<T> type) {
        // Takes the queued intent, checks it names type and builds that activity through setup,
        // then settles its first load.
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    /** Taps the right-hand button of the title bar. */
    private ListView list(Activity activity) {
        // Every list screen here uses the same listView id.
        return activity.findViewById(R.id.listView);
    }

    /**
     * Builds the row from the adapter with no recycled view, so it reflects the adapter's current
     * data even when the ListView has not laid out any children.
     */
    private View row(Activity activity, int position) {
        ListView list = list(activity);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Reads the balance as the server stores it, not as any screen shows it.
     */
    private double balance() {
        return server.store().member(1).get("available_predeposit").getAsDouble();
    }

    /** J28, J32 with ten rows and then no network: a refresh or a return drops the rows; load-more before any reply stops. */
    @Test
    public void incomeAndBalanceLogsWithoutNetwork() {
        // Each pass adds copies of two income_log rows and one pd_log row, 16 and 8 copies in all,
        // enough for full first pages.
        for (int i = 0; i < 8; i++) {
            server.store().insert("income_log", "lg_id", server.store().find("income_log", "lg_id", 1).deepCopy());
            server.store().insert("income_log", "lg_id", server.store().find("income_log", "lg_id", 3).deepCopy());
            server.store().insert("pd_log", "lg_id", server.store().find("pd_log", "lg_id", 1).deepCopy());
        }
        signIn();
        // A second income screen is kept for the return case: it is stopped and restarted after
        // the server goes down.
        ActivityController<WodeShouyiActivity> income = Robolectric.buildActivity(WodeShouyiActivity.class).setup();
        ActivityController<WodeShouyiActivity> returned = Robolectric.buildActivity(WodeShouyiActivity.class).setup();
        Activity expected = Robolectric.buildActivity(YujiShouyiActivity.class).setup().get();
        Activity balance = Robolectric.buildActivity(MingxiActivity.class).setup().get();
        settle();
        // The first page holds 10 rows while the server is up.
        assertEquals(10, list(income.get()).getCount());
        server.stop();
        assertEquals(0, refreshAndScroll(income.get()).getCount());
        assertEquals(0, refreshAndScroll(expected).getCount());
        assertEquals(0, refreshAndScroll(balance).getCount());
        // A full leave-and-return cycle must also reload and, with the server gone, end with no
        // rows.
        returned.pause().stop().restart().start().resume();
        settle();
        // Scrolling by the list's own height is meant to reach its end and trigger load-more.
        list(returned.get()).scrollListBy(list(returned.get()).getHeight());
        assertEquals(0, list(returned.get()).getCount());
        // Each log screen built after the server stopped must stop its load-more before any reply.
        for (Class<? extends Activity> log : Arrays.asList(WodeShouyiActivity.class, YujiShouyiActivity.class, MingxiActivity.class)) {
            assertTrue(loadMoreStops(Robolectric.buildActivity(log).setup().get()));
        }
    }
}
