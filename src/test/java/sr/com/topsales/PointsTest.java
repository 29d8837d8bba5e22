/*
 * Tests the member's points screens by driving real activities under Robolectric. Each test opens
 * a screen from the me tab with fromMe, or builds it directly, and taps views. It waits for the
 * reply with await or settle, then checks both the text or toast shown and the member row in
 * server.store(). The helpers signInToday, claim and redeem each wrap one user action and its
 * wait. The seeded values the assertions rely on are 820 points and a 1280.5 balance for member 1.
 */
package sr.com.topsales;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import sr.com.topsales.activity.Me.CaishenKzActivity;
import sr.com.topsales.activity.Me.HongbJiluActivity;
import sr.com.topsales.activity.Me.LevelActivity;
import sr.com.topsales.activity.Me.QiandaoActivity;
import sr.com.topsales.activity.Me.QiandaoJiluActivity;
import sr.com.topsales.activity.Me.QiangHbActivity;
import sr.com.topsales.activity.Me.RongyufenActivity;
import sr.com.topsales.activity.Me.WodeYouhuiqActivity;

import static backend.Json.num;
import static backend.Json.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J42–J45: honour points and sign-in, level, red packets, the voucher shop and my vouchers. */
public class PointsTest extends AppTest {

    /** J42: signing in adds the streak day's points, marks today and shows as a row of the log. */
    @Test
    public void signInAddsPointsMarksTodayAndLogsIt() {
        // signInToday has already checked 820 before the tap and waited for 821, so the toast
        // below belongs to this sign-in.
        RongyufenActivity points = signInToday();
        // The first sign-in is day 1 of a streak and is worth 1 point: 820 + 1 = 821.
        assertEquals("签到成功，已连续签到1天，获得1荣誉分", lastToast());
        assertEquals("1天", text(points, R.id.lianxuqd));
        int[] days = {R.id.zhouri, R.id.zhouyi, R.id.zhouer, R.id.zhousan, R.id.zhousi, R.id.zhouwu, R.id.zhouliu};
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives a
        // 0-based index into days; on a Wednesday (4) it picks index 3.
        ImageView today = points.findViewById(days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]);
        // Drawables can't be compared by value, so the check uses the resource id that Robolectric
        // records for the drawable set on the view.
        assertEquals(R.mipmap.hongse_gou, shadowOf(today.getDrawable()).getCreatedFromResId());

        titleRight(points, R.id.rongyufen);
        // Row 0 of the log is expected to be the sign-in just made, worth the same 1 point.
        View row = row((ListView) next(QiandaoJiluActivity.class).findViewById(R.id.listView), 0);
        assertEquals("签到", text(row, R.id.neir));
        assertEquals("1积分", text(row, R.id.jine));

        // This screen is built directly with its own intent rather than reached by taps; tapping
        // the first child of its qiandao container must finish it.
        QiandaoActivity rules = Robolectric.buildActivity(QiandaoActivity.class, new Intent(context(), QiandaoActivity.class)).setup().get();
        ((ViewGroup) rules.findViewById(R.id.qiandao)).getChildAt(0).performClick();
        assertTrue(rules.isFinishing());
    }

    @Test
    public void signingInTwiceOnOneDayIsRefused() {
        RongyufenActivity points = signInToday();
        // Same day, same member: the second tap must be refused.
        click(points, R.id.qiandao);
        assertEquals("今天已经签到过了，明天再来吧", lastToast());
        // The screen and the store both stay at 821, so only the first sign-in counted.
        assertEquals("821", text(points, R.id.ryf));
        assertEquals(821, num(server.store().member(1), "member_points"));
    }

    /** J43: the level screen shows the level, the points to the next one and the saving ratio. */
    @Test
    public void levelShowsPointsToTheNextLevel() {
        LevelActivity level = fromMe(R.id.level, LevelActivity.class);
        assertEquals("白银会员", text(level, R.id.dw));
        // 820 accumulated + 1,180 to go = 2,000, the threshold of the next level; the app formats
        // the gap with a thousands separator.
        assertEquals("我的荣誉分已累计820分，距离下一等级还有1,180分", text(level, R.id.rongyufen));
        assertEquals("我的自购省钱比例已升至8%", text(level, R.id.shengzhi));
    }

    /** J44: claiming a packet credits the balance, marks the row claimed and shows in the records. */
    @Test
    public void claimingAPacketCreditsTheBalance() {
        QiangHbActivity packets = fromMe(R.id.qhb, QiangHbActivity.class);
        ListView list = packets.findViewById(R.id.listView);
        // Three packets are listed, and row 0 is the one claimed below.
        assertEquals(3, list.getCount());
        assertEquals("新人红包", text(row(list, 0), R.id.hbm));
        claim(packets, 0);
        assertEquals("恭喜获得5.00元", lastToast());
        // 1280.5 seeded + 5.00 from the packet = 1285.5.
        assertEquals(1285.5, server.store().member(1).get("available_predeposit").getAsDouble(), 0.001);
        // The row is redrawn after the reply arrives, so each poll fetches the list and row again
        // instead of holding the old view.
        await(() -> "已领取".equals(text(row(packets.findViewById(R.id.listView), 0), R.id.ljlq)));
        assertEquals("恭喜获得5.00元", text(row(packets.findViewById(R.id.listView), 0), R.id.jine));
        assertEquals(View.VISIBLE, packets.findViewById(R.id.rainView).getVisibility());

        titleRight(packets, R.id.hongbao);
        ListView records = next(HongbJiluActivity.class).findViewById(R.id.listView);
        // Two records, the new 5.00 claim on top.
        assertEquals(2, records.getCount());
        assertEquals("5.00", text(row(records, 0), R.id.jine));
    }

    @Test
    public void claimingAPacketTwiceIsRefused() {
        QiangHbActivity packets = fromMe(R.id.qhb, QiangHbActivity.class);
        // The row view is kept from before the first claim so that the second tap hits the same
        // button.
        View first = row(packets.findViewById(R.id.listView), 0);
        claim(packets, 0);
        first.findViewById(R.id.ljlq).performClick();
        // claim's wait would return at once here because a toast already exists from the first
        // claim, so settle is used to let the second reply arrive.
        settle();
        assertEquals("您已经领过这个红包了", lastToast());
        // The balance is still 1285.5: the packet was credited once.
        assertEquals(1285.5, server.store().member(1).get("available_predeposit").getAsDouble(), 0.001);
    }

    /** J45: redeeming a voucher for points takes the points and the voucher shows in my vouchers; one held to its limit is refused. */
    @Test
    public void redeemingAVoucherTakesPointsAndShowsInMyVouchers() {
        // Raised before the shop opens so the screen loads with enough points; redeeming row 2
        // then costs 1500.
        server.store().member(1).addProperty("member_points", 2000);
        CaishenKzActivity shop = fromMe(R.id.cskz, CaishenKzActivity.class);
        ListView list = shop.findViewById(R.id.listView);
        assertEquals(3, list.getCount());
        assertEquals("200分兑换", text(row(list, 0), R.id.dsfdh));
        // Row 1 is a voucher the member already holds to its limit, so the request is refused.
        redeem(list, 1);
        assertEquals("您已兑换过该优惠券", lastToast());
        redeem(list, 2);
        assertEquals("兑换成功", lastToast());
        // 2000 − 1500 = 500 points left.
        assertEquals(500, num(server.store().member(1), "member_points"));

        titleRight(shop, R.id.dikq);
        ListView mine = next(WodeYouhuiqActivity.class).findViewById(R.id.listView);
        // The redeemed voucher appears first among five.
        assertEquals(5, mine.getCount());
        View row = row(mine, 0);
        assertEquals("全场满50减10", text(row, R.id.name));
        assertEquals("未使用", text(row, R.id.wsy));
    }

    @Test
    public void redeemingWithoutEnoughPointsIsRefused() {
        ListView list = fromMe(R.id.cskz, CaishenKzActivity.class).findViewById(R.id.listView);
        redeem(list, 2);
        assertEquals("荣誉分不足，兑换需要1500荣誉分", lastToast());
        // With the seeded 820 points, 1500 can't be paid: points are unchanged and no voucher with
        // that title was written.
        assertEquals(820, num(server.store().member(1), "member_points"));
        assertFalse(server.store().table("vouchers").stream().anyMatch(v -> "茶饮满100减30".equals(str(v, "voucher_title"))));
    }

    /**
     * Opens the points screen, signs in and returns only once the total shown has moved from 820
     * to 821.
     */
    private RongyufenActivity signInToday() {
        RongyufenActivity points = fromMe(R.id.rongyufen, RongyufenActivity.class);
        assertEquals("820", text(points, R.id.ryf));
        click(points, R.id.qiandao);
        await(() -> "821".equals(text(points, R.id.ryf)));
        return points;
    }

    /**
     * Waits only for some toast to exist, so a second call in the same test returns at once; see
     * claimingAPacketTwiceIsRefused.
     */
    private void claim(QiangHbActivity packets, int position) {
        row(packets.findViewById(R.id.listView), position).findViewById(R.id.ljlq).performClick();
        await(() -> lastToast() != null);
    }

    /**
     * Redeeming asks for confirmation, so the latest dialog's confirm button is tapped before
     * waiting for the reply's toast.
     */
    private void redeem(ListView list, int position) {
        row(list, position).findViewById(R.id.duihuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_confirm).performClick();
        await(() -> lastToast() != null);
    }

    /** J42 with ten log rows and then no network: a refresh drops the rows; load-more before any reply stops. */
    @Test
    public void pointsLogWithoutNetwork() {
        // Five copies of log row 3 are added so that the first page shows 10 rows.
        for (int i = 0; i < 5; i++) {
            server.store().insert("points_log", "pl_id", server.store().find("points_log", "pl_id", 3).deepCopy());
        }
        signIn();
        QiandaoJiluActivity log = Robolectric.buildActivity(QiandaoJiluActivity.class).setup().get();
        settle();
        assertEquals(10, ((ListView) log.findViewById(R.id.listView)).getCount());
        // From here every request fails.
        server.stop();
        // After a failed refresh the list is empty rather than still holding the earlier 10 rows.
        assertEquals(0, refreshAndScroll(log).getCount());
        // A fresh log screen whose first load fails must stop its load-more instead of retrying.
        assertTrue(loadMoreStops(Robolectric.buildActivity(QiandaoJiluActivity.class).setup().get()));
    }
}
