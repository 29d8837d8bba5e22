/*
 * Robolectric tests that drive the product detail screens, their buy and endorse sheets, the order
 * and payment screens and the address book against the test server, then check both the views and
 * the rows the server stored. Most tests start from product(), which signs in and opens a goods
 * page from the home list. buy(), order(), submit() and pickAddress() chain from that page to the
 * order and payment screens. Sheets are reached through each activity's private mPopWindow field.
 * Nearly every tap goes through click(), which asserts that a listener handled it and then calls
 * settle().
 */
package sr.com.topsales;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.Dispatcher;

import sr.com.topsales.activity.CpXqActivity;
import sr.com.topsales.activity.CpXqRadioActivity;
import sr.com.topsales.activity.CpXqSchemeActivity;
import sr.com.topsales.activity.CpXqXianshiActivity;
import sr.com.topsales.activity.Me.DaiyanXqActivity;
import sr.com.topsales.activity.Me.WogoumdActivity;
import sr.com.topsales.activity.Shouye.AddGuanliActivity;
import sr.com.topsales.activity.Shouye.BianjiActivity;
import sr.com.topsales.activity.Shouye.DingdanActivity;
import sr.com.topsales.activity.Shouye.DingdanTjActivity;
import sr.com.topsales.activity.Shouye.DyMoreActivity;
import sr.com.topsales.activity.Shouye.NewAddActivity;
import sr.com.topsales.bean.CpXqRes;
import sr.com.topsales.http.Authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J13–J19: product details, follow, cart, buy now, endorsements, payment and addresses. */
public class BuyTest extends AppTest {
    /**
     * Goods names as the server's fixture returns them; the tests open SHIRT as id 1, NUTS as id 8
     * and PHONE_GOODS as id 11, and the home list shows each with a prefix that product() adds
     * before matching.
     */
    private static final String SHIRT = "纯棉圆领T恤 白色 M", NUTS = "每日坚果 30袋", PHONE_GOODS = "5G智能手机 8+128G";

    /** J13: a product tapped on the home tab shows the server's details; a spec pick shows that variant's stock. */
    @Test
    public void productPageShowsTheGoodsAndTheChosenVariantsStock() {
        CpXqActivity cp = product(SHIRT);
        assertEquals(SHIRT, text(cp, R.id.mc));
        // Stock 120 belongs to the page's own goods; the two label taps that follow switch the
        // sheet to other variants (black: 0, then black L: 60).
        assertEquals("库存:120", text(cp, R.id.kucun));
        assertEquals("商品评价(2)", text(cp, R.id.zongshu));
        assertEquals("1人在代言，可以直接参与", text(cp, R.id.dsrzdy));
        View sheet = sheet(cp, R.id.gm);
        tap(sheet, R.id.yangshi_labels, "黑色");
        assertEquals("库存:0", text(sheet, R.id.shul));
        tap(sheet, R.id.yanse_labels, "L");
        assertEquals("库存:60", text(sheet, R.id.shul));
    }

    /** J13: the goods link opens CpXqSchemeActivity, which buys through the endorsement in the link. */
    @Test
    public void goodsLinkOpensItsScreenAndBuysThroughTheLinkedEndorsement() {
        signIn();
        // The link carries the goods id and then the endorsement id, both 1 here, which the order
        // intent is expected to receive as represent_id.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("topsales://goods/1/1"));
        assertEquals(CpXqSchemeActivity.class.getName(), context().getPackageManager()
                .resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        CpXqSchemeActivity scheme = Robolectric.buildActivity(CpXqSchemeActivity.class, link).setup().get();
        settle();
        assertEquals(SHIRT, text(scheme, R.id.mc));
        click(scheme, R.id.dianpu);
        // The shop button is expected to pass the goods' id (1) on to the screen it starts.
        assertEquals(1, nextIntent().getIntExtra("id", 0));
        DingdanActivity order = buy(scheme, 1);
        assertEquals(1, order.getIntent().getIntExtra("represent_id", 0));
        // No plus taps, yet two items at 49.00 each, 98.00 in all; the buy(scheme, 1) call above
        // adds one to the default quantity of 1.
        assertEquals("共2件商品 合计¥98.00", text(order, R.id.zj));
    }

    /** J13: CpXqRadioActivity sends the spec picked with its radio buttons and buys that variant. */
    @Test
    public void radioScreenBuysTheVariantPickedByRadio() {
        signIn();
        CpXqRadioActivity radio = Robolectric.buildActivity(CpXqRadioActivity.class,
                new Intent(context(), CpXqRadioActivity.class).putExtra("id", 11)).setup().get();
        settle();
        assertEquals(PHONE_GOODS, text(radio, R.id.mc));
        View sheet = sheet(radio, R.id.gm);
        TextView silver = tap(sheet, R.id.gadiogroup, "冰川银");
        // A picked radio button is expected to turn its text white, so the colour doubles as the
        // selection check.
        assertEquals(Color.WHITE, silver.getCurrentTextColor());
        assertEquals("库存:8", text(sheet, R.id.shul));
        click(sheet, R.id.queren);
        // The order screen gets the goods name with the picked colour appended after a space.
        assertEquals(PHONE_GOODS + " 冰川银", next(DingdanActivity.class).getIntent().getStringExtra("goods_name"));
    }

    /** J14: following toggles on the server and the label follows it. */
    @Test
    public void followTogglesTheGoodsOnTheServer() {
        CpXqActivity cp = product(NUTS);
        assertEquals("关注", text(cp, R.id.guanzhu));
        click(cp, R.id.guanzhu);
        assertEquals("已关注", text(cp, R.id.guanzhu));
        // follow(...) returns the stored follow row for member 1, type goods and id 8, or null
        // once unfollowed.
        assertTrue(server.store().follow(1, "goods", 8) != null);
        click(cp, R.id.guanzhu);
        assertEquals("关注", text(cp, R.id.guanzhu));
        assertTrue(server.store().follow(1, "goods", 8) == null);
    }

    /** J15: add to cart adds one of the page's goods, whatever quantity a closed sheet showed. */
    @Test
    public void addToCartAddsOneWhateverAClosedSheetPicked() {
        CpXqActivity cp = product(NUTS);
        View sheet = sheet(cp, R.id.gm);
        // Raises the quantity to 3 and then closes the sheet, so the cart line and the reopened
        // sheet must both ignore that choice.
        plus(sheet, 2);
        click(sheet, R.id.close);
        click(cp, R.id.jiarugouwuche);
        // The cart row is found by member 1 and goods 8; its goods_num of 1 proves the closed
        // sheet's 3 was not sent.
        JsonObject line = server.store().first("cart", c -> num(c, "member_id") == 1 && num(c, "goods_id") == 8);
        assertEquals(1, num(line, "goods_num"));
        click(sheet(cp, R.id.gm), R.id.queren);
        assertEquals(1, next(DingdanActivity.class).getIntent().getIntExtra("shul", 0));
    }

    /** J16: buy now orders the picked variant and quantity, to the picked address, with the last voucher picked. */
    @Test
    public void buyNowOrdersTheVariantQuantityAddressAndVoucherPicked() {
        CpXqActivity cp = product(SHIRT);
        View sheet = sheet(cp, R.id.gm);
        // 61 taps take the quantity to 62, beyond the 60 in stock for black L; after the two spec
        // picks one more tap must show 2, so a spec pick restarts the quantity at 1.
        plus(sheet, 61);
        tap(sheet, R.id.yangshi_labels, "黑色");
        tap(sheet, R.id.yanse_labels, "L");
        plus(sheet, 1);
        click(sheet, R.id.queren);
        DingdanActivity order = next(DingdanActivity.class);
        // Two black L items at 49.00: 98.00 before any voucher.
        assertEquals("共2件商品 合计¥98.00", text(order, R.id.zj));
        assertEquals("2", text(order, R.id.nas_value));
        pickAddress(order, 0);
        assertEquals("张三  13800000001  北京北京市海淀区中关村大街27号1单元501", text(order, R.id.dizhi));
        // The offpay row is looked up by the hash the app currently holds; city 101 comes from the
        // address just picked.
        JsonObject offpay = server.store().first("offpay", o -> Authority.offpay_hash().equals(o.get("offpay_hash").getAsString()));
        assertEquals(101, num(offpay, "city_id"));
        // Two vouchers in turn: the later pick at position 0 must replace the first, and 98 minus
        // it gives 88, with voucher_id 1 stored below.
        voucher(order, 1);
        voucher(order, 0);
        // Right after a voucher pick the total has no decimals; one add and one subtract keep the
        // quantity at 2 but redraw the total as 88.00.
        assertEquals("共2件商品 合计¥88", text(order, R.id.zj));
        assertTrue(order.findViewById(R.id.nas_add).performClick() && order.findViewById(R.id.nas_sub).performClick());
        assertEquals("共2件商品 合计¥88.00", text(order, R.id.zj));
        DingdanTjActivity pay = submit(order);
        assertEquals("88.00", pay.getIntent().getStringExtra("zongjia"));
        JsonObject made = last("orders"), line = last("order_goods");
        // Goods 16 is the black L variant, not the page's goods, so the order uses the variant
        // picked in the sheet.
        assertEquals(16, num(line, "goods_id"));
        assertEquals(2, num(line, "goods_num"));
        assertEquals(1, num(made, "voucher_id"));
        assertEquals(1, num(made, "address_id"));
        assertEquals(88, made.get("order_amount").getAsDouble(), 0.001);
    }

    /** The order screen refuses to submit while no address is set. */
    @Test
    public void orderWithoutAnAddressIsNotSubmitted() {
        DingdanActivity order = buy(product(NUTS), 0);
        assertEquals("设置地址", text(order, R.id.dizhi));
        // The row count is taken before the tap so the check below proves that no order row was
        // added.
        int orders = server.store().table("orders").size();
        click(order, R.id.tj);
        assertEquals("请设置收货地址", lastToast());
        assertEquals(orders, server.store().table("orders").size());
    }

    /** J17: endorsing from the product page starts a task for the quantity picked. */
    @Test
    public void endorsingStartsATask() {
        CpXqActivity cp = product(NUTS);
        View sheet = sheet(cp, R.id.daiyan);
        // Four taps from the default 1 give 5, which is expected as represent_limit.
        plus(sheet, 4);
        click(sheet, R.id.queren);
        Intent task = nextIntent();
        assertEquals(DaiyanXqActivity.class.getName(), task.getComponent().getClassName());
        JsonObject r = last("represents");
        // The task screen must receive the id of the represents row just created.
        assertEquals(task.getIntExtra("represent_id", 0), num(r, "represent_id"));
        assertEquals(8, num(r, "goods_id"));
        assertEquals(5, num(r, "represent_limit"));
    }

    /** J17: the task list of a product pages and reloads without repeats; a task is joined by buying or endorsing. */
    @Test
    public void aListedTaskIsJoinedByBuyingOrEndorsing() {
        signIn();
        ActivityController<DyMoreActivity> more = Robolectric.buildActivity(DyMoreActivity.class,
                new Intent(context(), DyMoreActivity.class).putExtra("id", 1)).setup();
        settle();
        ListView list = more.get().findViewById(R.id.listView);
        // One task listed; after a load-more the count must still be 1, so a further page must not
        // repeat rows already shown.
        assertEquals(1, list.getAdapter().getCount());
        ((RefreshLayout) more.get().findViewById(R.id.refreshLayout)).autoLoadMore();
        settle();
        assertEquals(1, list.getAdapter().getCount());

        View sheet = join(more.get(), list);
        View label = ((ViewGroup) sheet.findViewById(R.id.yanse_labels)).getChildAt(1);
        // Passes if the second label either is not clickable or stays unselected: on a task's
        // sheet the spec is fixed.
        assertFalse(label.performClick() && label.isSelected());
        plus(sheet, 1);
        // With one plus the quantity is 2, so the order totals 98.00 under endorsement 1.
        click(sheet, R.id.wyaogm);
        DingdanActivity order = next(DingdanActivity.class);
        assertEquals(1, order.getIntent().getIntExtra("represent_id", 0));
        assertEquals("共2件商品 合计¥98.00", text(order, R.id.zj));
        // A full stop and restart reloads the list; the count staying 1 shows the reload replaces
        // rows instead of appending them.
        more.pause().stop().restart().start().resume();
        settle();
        assertEquals(1, list.getAdapter().getCount());

        click(join(more.get(), list), R.id.queren);
        // Joining by endorsing asks for confirmation first; the new represents row must point to
        // task 1 as its parent.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_confirm), 0);
        assertEquals(DaiyanXqActivity.class.getName(), nextIntent().getComponent().getClassName());
        JsonObject r = last("represents");
        assertEquals(1, num(r, "represent_pid"));
        assertEquals(1, num(r, "member_id"));
    }

    /** J18: balance payment with the pay password pays the order and debits the balance. */
    @Test
    public void balancePaymentPaysTheOrder() {
        DingdanTjActivity pay = submit(order(SHIRT));
        assertEquals("商品信息:" + SHIRT, text(pay, R.id.goodName));
        // The dialog shows ¥49 for one shirt; paying it takes the balance from 1280.5 to 1231.5
        // and moves the order from state 10 to state 20.
        Dialog dialog = balance(pay, "666666");
        assertEquals("¥49", text(dialog.getWindow().getDecorView(), R.id.dialog_pay_password_money));
        assertEquals(WogoumdActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals(20, num(last("orders"), "order_state"));
        assertEquals(1231.5, server.store().member(1).get("available_predeposit").getAsDouble(), 0.001);
    }

    /**
     * A wrong pay password must show the server's error, keep the payment screen open and leave
     * the order in state 10, unpaid.
     */
    @Test
    public void wrongPayPasswordLeavesTheOrderUnpaid() {
        DingdanTjActivity pay = submit(order(SHIRT));
        balance(pay, "123456");
        assertEquals("支付密码错误", lastToast());
        assertFalse(pay.isFinishing());
        assertEquals(10, num(last("orders"), "order_state"));
    }

    /** Too little balance; the total past 1000 with a voucher also reaches the pay dialog as a number. */
    @Test
    public void tooLittleBalanceLeavesTheOrderUnpaid() {
        DingdanActivity order = order(PHONE_GOODS);
        voucher(order, 1);
        // The phone's total after voucher 1 is 2749, above the 1280.5 balance, so the payment must
        // fail and the balance stay unchanged.
        assertEquals("共1件商品 合计¥2749", text(order, R.id.zj));
        balance(submit(order), "666666");
        assertEquals("余额不足", lastToast());
        assertEquals(10, num(last("orders"), "order_state"));
        assertEquals(1280.5, server.store().member(1).get("available_predeposit").getAsDouble(), 0.001);
    }

    /** J18: Alipay's stand-in answers unpaid and the app says so; WeChat ends at the SDK, its app being absent. */
    @Test
    public void alipayAndWechatLeaveTheOrderUnpaid() {
        DingdanTjActivity pay = submit(order(SHIRT));
        // Position 1 of the method list is the Alipay row and position 0 WeChat; balance() below
        // uses position 2.
        method(pay, 1);
        click(pay, R.id.zhifu);
        // The Alipay result comes back on another thread, so the test waits for the toast instead
        // of checking at once.
        await(() -> "支付失败".equals(lastToast()));
        method(pay, 0);
        click(pay, R.id.zhifu);
        // No WeChat app is installed under Robolectric, so the SDK's check ends the payment before
        // any request.
        assertEquals("未安装微信", lastToast());
        assertEquals(10, num(last("orders"), "order_state"));
    }

    /** J19: addresses are added with the area picker, edited (keeping the default) and deleted. */
    @Test
    public void addressesAreAddedEditedAndDeleted() {
        DingdanActivity order = buy(product(NUTS), 0);
        click(order, R.id.ll_dizhi);
        // The address book is built from the intent the order screen started, so it is not the
        // same object that next() would return.
        ActivityController<AddGuanliActivity> book = Robolectric.buildActivity(AddGuanliActivity.class, nextIntent()).setup();
        settle();
        click(book.get(), R.id.new_add);
        NewAddActivity add = next(NewAddActivity.class);
        form(add, "王五", "13900000009", "世纪大道100号");
        click(add, R.id.xuanze);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Each pick fills the next column: province, then city, then district, giving area 20102.
        pick(picker.findViewById(R.id.area_province), "上海");
        pick(picker.findViewById(R.id.area_city), "上海市");
        pick(picker.findViewById(R.id.area_district), "浦东新区");
        ((Switch) add.findViewById(R.id.switch1)).setChecked(true);
        save(add);
        assertTrue(add.isFinishing());
        JsonObject a = last("addresses");
        assertEquals("上海上海市浦东新区", a.get("area_info").getAsString());
        assertEquals(20102, num(a, "area_id"));
        assertEquals(1, num(a, "is_default"));

        book.pause().stop().restart().start().resume();
        settle();
        ListView list = book.get().findViewById(R.id.listView);
        // Two addresses from the fixture plus the new one; the test expects the new one in the
        // first row.
        assertEquals(3, list.getAdapter().getCount());
        click(list.getChildAt(0).findViewById(R.id.bianji), 0);
        BianjiActivity edit = next(BianjiActivity.class);
        ((EditText) edit.findViewById(R.id.xqadd)).setText("世纪大道200号");
        save(edit);
        // The store's row object is checked again: editing is expected to update that same row in
        // place, keeping is_default at 1.
        assertEquals("世纪大道200号", a.get("address_detail").getAsString());
        assertEquals(1, num(a, "is_default"));

        click(list.getChildAt(0).findViewById(R.id.shanchu), 0);
        assertEquals("删除成功", lastToast());
        // After the delete, the row object must be gone from the table and the list down to 2.
        assertFalse(server.store().table("addresses").contains(a));
        assertEquals(2, list.getAdapter().getCount());
    }

    // ---- steps ----

    /** Signs in, starts the app and taps the named goods in the home tab's list. */
    private CpXqActivity product(String name) {
        // Each step below needs the signed-in member 1 that the server checks for follows, carts
        // and orders.
        signIn();
        ListView list = startApp().get().findViewById(R.id.tjlistView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A row matches only when its name text is the prefix followed by the exact goods
            // name; no match fails the test.
            if (text(row, R.id.mingcheng).equals("抢购中" + name)) {
                click(row, R.id.ll_remen);
                return next(CpXqActivity.class);
            }
        }
        throw new AssertionError("not listed: " + name);
    }

    /** Opens the buy sheet, raises the quantity and buys: the order screen. */
    private DingdanActivity buy(Activity product, int more) {
        // The default quantity is 1, so more = 0 buys one item and more = 1 buys two.
        View sheet = sheet(product, R.id.gm);
        plus(sheet, more);
        click(sheet, R.id.queren);
        return next(DingdanActivity.class);
    }

    /** Buys one of the named goods and picks the first address. */
    private DingdanActivity order(String name) {
        DingdanActivity order = buy(product(name), 0);
        pickAddress(order, 0);
        return order;
    }

    /**
     * Taps submit on the order screen and returns the payment screen it starts; the order row
     * exists by then.
     */
    private DingdanTjActivity submit(DingdanActivity order) {
        click(order, R.id.tj);
        return next(DingdanTjActivity.class);
    }

    private void pickAddress(DingdanActivity order, int row) {
        click(order, R.id.ll_dizhi);
        AddGuanliActivity book = next(AddGuanliActivity.class);
        // Robolectric does not deliver activity results by itself, so the book's result code and
        // intent are passed back to the order screen by hand.
        click(((ListView) book.findViewById(R.id.listView)).getChildAt(row).findViewById(R.id.dataRes), 0);
        assertTrue(book.isFinishing());
        shadowOf(order).receiveResult(book.getIntent(), shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
    }

    private void voucher(DingdanActivity order, int position) {
        click(order, R.id.youhuiquan);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_menu_list);
        // The voucher is picked by the text its adapter holds at that position, so pick() finds
        // the same row by equality.
        pick(list, (String) list.getAdapter().getItem(position));
    }

    private void method(DingdanTjActivity pay, int position) {
        ListView list = pay.findViewById(R.id.listView);
        // The position is used as the row id too; settle() lets the selection reach the payment
        // screen before the pay button is tapped.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** Pays by balance: the pay password dialog, with the password typed. */
    private Dialog balance(DingdanTjActivity pay, String password) {
        // Position 2 is the balance row; the password is checked once its text is set, which is
        // why settle() follows.
        method(pay, 2);
        click(pay, R.id.zhifu);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_pay_password_input)).setText(password);
        settle();
        return dialog;
    }

    /** Taps a task's join button: the sheet it opens. */
    private View join(DyMoreActivity more, ListView list) {
        // The join button of the first task row opens a sheet held in the activity's mPopWindow.
        click(list.getAdapter().getView(0, null, list), R.id.zhuli);
        return popup(more);
    }

    private void form(Activity a, String name, String phone, String detail) {
        ((EditText) a.findViewById(R.id.name)).setText(name);
        ((EditText) a.findViewById(R.id.phone)).setText(phone);
        ((EditText) a.findViewById(R.id.xqadd)).setText(detail);
    }

    /** Taps the title bar's right button (save). */
    private void save(Activity a) {
        // The title bar's third child is its right-hand button; tapping it saves the form.
        click(((ViewGroup) a.findViewById(R.id.cdy_title)).getChildAt(2), 0);
    }

    private View sheet(Activity a, int opener) {
        click(a, opener);
        return popup(a);
    }

    private static View popup(Activity a) {
        try {
            // Every screen with a sheet keeps it in a private field named mPopWindow; a screen
            // without that field fails the test with the reflection error.
            Field f = a.getClass().getDeclaredField("mPopWindow");
            f.setAccessible(true);
            return ((PopupWindow) f.get(a)).getContentView();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void plus(View sheet, int times) {
        // Each tap must be handled, or the assertion stops the count early.
        for (int i = 0; i < times; i++) assertTrue(sheet.findViewById(R.id.nas_add).performClick());
        settle();
    }

    /** Taps the child of a label or radio group that shows the text. */
    private TextView tap(View root, int groupId, String text) {
        ViewGroup group = root.findViewById(groupId);
        for (int i = 0; i < group.getChildCount(); i++) {
            // Each child is cast to TextView, so both label groups and radio groups must hold only
            // text views.
            TextView label = (TextView) group.getChildAt(i);
            if (text.equals(label.getText().toString())) {
                click(label, 0);
                return label;
            }
        }
        throw new AssertionError("no label " + text);
    }

    private void pick(ListView list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Equality with getItem means the adapter must hold the shown strings themselves.
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                settle();
                return;
            }
        }
        fail("no item " + item);
    }

    /** Clicks the view with that id within root (0: root itself) and settles. */
    private void click(View root, int id) {
        // Asserting performClick's result makes a view with no click listener fail the test
        // instead of passing silently.
        assertTrue((id == 0 ? root : root.findViewById(id)).performClick());
        settle();
    }

    private static int num(JsonObject row, String key) {
        // Reads the column as an int; a missing key throws and fails the test.
        return row.get(key).getAsInt();
    }

    /** J16: a voucher's total keeps a decimal point when the device's language writes a comma. */
    @Test
    public void voucherTotalKeepsItsPointInACommaLanguage() {
        Locale locale = Locale.getDefault();
        try {
            // Germany writes 49,9; the total and the extra passed to payment must keep 49.9. The
            // finally block restores the locale for later tests.
            Locale.setDefault(Locale.GERMANY);
            // The price is set to 59.9 so that the voucher leaves a total with one decimal (59.9
            // minus 10 is 49.9).
            server.store().find("groupbuy", "groupbuy_id", 2).addProperty("groupbuy_price", 59.9);
            DingdanActivity order = order(NUTS);
            voucher(order, 0);
            assertEquals("共1件商品 合计¥49.9", text(order, R.id.zj));
            assertEquals("49.9", submit(order).getIntent().getStringExtra("zongjia"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** J19: a city without districts, picked after a district elsewhere, is saved without that district. */
    @Test
    public void cityWithoutDistrictsDropsTheDistrictPickedBefore() {
        signIn();
        NewAddActivity add = Robolectric.buildActivity(NewAddActivity.class).setup().get();
        form(add, "王五", "13900000009", "中山东路1号");
        cityAfterDistrict(add);
        save(add);
        JsonObject a = last("addresses");
        // City 402 with area 0: the district picked earlier (from the other city) must not survive
        // the change of city.
        assertEquals(402, num(a, "city_id"));
        assertEquals(0, num(a, "area_id"));

        BianjiActivity edit = Robolectric.buildActivity(BianjiActivity.class, new Intent(context(), BianjiActivity.class)
                .putExtra("address_id", "2").putExtra("name", "张三").putExtra("phone", PHONE)
                .putExtra("diqu", "浙江杭州市西湖区").putExtra("xxadd", "文三路90号东部软件园2号楼").putExtra("morenxuanz", "0")).setup().get();
        cityAfterDistrict(edit);
        save(edit);
        JsonObject b = server.store().find("addresses", "address_id", 2);
        // The saved area text drops the district, matching the text the picker showed.
        assertEquals("浙江宁波市", b.get("area_info").getAsString());
        assertEquals(402, num(b, "city_id"));
        assertEquals(0, num(b, "area_id"));
    }

    /** J17: pulling up on the task list before its first reply (no network here) leaves the screen running. */
    @Test
    public void taskListLoadMoreWithoutAReplyKeepsRunning() {
        // With the server stopped no reply ever arrives, so both load-more calls run with the list
        // still empty.
        server.stop();
        ActivityController<DyMoreActivity> more = Robolectric.buildActivity(DyMoreActivity.class,
                new Intent(context(), DyMoreActivity.class).putExtra("id", 1)).setup();
        RefreshLayout refresh = more.get().findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoLoadMore());
        settle();
        // The second call checks that the first failed load left the layout able to load again.
        assertTrue(refresh.autoLoadMore());
        settle();
    }

    /** Picks 浙江 杭州市 西湖区 in the area picker, then 浙江 宁波市, which has no districts. */
    private void cityAfterDistrict(Activity a) {
        click(a, R.id.xuanze);
        Dialog picker = ShadowDialog.getLatestDialog();
        pick(picker.findViewById(R.id.area_province), "浙江");
        pick(picker.findViewById(R.id.area_city), "杭州市");
        pick(picker.findViewById(R.id.area_district), "西湖区");
        click(a, R.id.xuanze);
        picker = ShadowDialog.getLatestDialog();
        pick(picker.findViewById(R.id.area_province), "浙江");
        pick(picker.findViewById(R.id.area_city), "宁波市");
        // The area field shows province and city alone once the district column is left empty.
        assertEquals("浙江宁波市", text(a, R.id.xuanze));
    }

    /** J10/J13: taps before the details arrive, or after a failed reply, do nothing; a link without a represent id, or an id extra alone, opens the goods. */
    @Test
    public void productScreensIgnoreTapsUntilTheirDetailsAndOpenWithoutARepresentId() {
        signIn();
        for (Class<? extends Activity> type : Arrays.asList(CpXqActivity.class, CpXqRadioActivity.class, CpXqSchemeActivity.class, CpXqXianshiActivity.class)) {
            // Clears earlier starts so the check after the taps sees only those this loop made.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            // Holds the server object's lock while the page is built and tapped, so the taps land
            // before the details are in.
            synchronized (server) {
                tapAll(Robolectric.buildActivity(type, goods(type, 8)).setup().get());
            }
            // Goods 999 gets a failed reply; taps after it must not start any screen either.
            Activity failed = Robolectric.buildActivity(type, goods(type, 999)).setup().get();
            settle();
            tapAll(failed);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        CpXqSchemeActivity byId = Robolectric.buildActivity(CpXqSchemeActivity.class,
                new Intent(context(), CpXqSchemeActivity.class).putExtra("id", 8)).setup().get();
        settle();
        assertEquals(NUTS, text(byId, R.id.mc));
        // A link started by the id extra alone carries no endorsement, so the order gets
        // represent_id 0.
        assertEquals(0, buy(byId, 0).getIntent().getIntExtra("represent_id", -1));
        CpXqSchemeActivity shortLink = Robolectric.buildActivity(CpXqSchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("topsales://goods/8"))).setup().get();
        settle();
        assertEquals(NUTS, text(shortLink, R.id.mc));
    }

    /** J13/J16: one spec pick sends one lookup; a colour pick on the radio screen buys that variant; a reopened sheet buys the page's goods. */
    @Test
    public void specPicksBuyTheVariantShownAndAReopenedSheetThePagesGoods() {
        CpXqActivity cp = product(PHONE_GOODS);
        View sheet = sheet(cp, R.id.gm);
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        synchronized (server) {
            ViewGroup colours = sheet.findViewById(R.id.chicun_labels);
            assertTrue(colours.getChildAt(1).performClick());
            // One colour tap must put exactly one request into OkHttp's dispatcher, counting both
            // running and queued calls.
            assertEquals(1, calls.runningCallsCount() + calls.queuedCallsCount());
        }
        settle();
        assertEquals("库存:8", text(sheet, R.id.shul));
        click(sheet, R.id.close);
        click(sheet(cp, R.id.gm), R.id.queren);
        // The sheet reopened after close buys the page's goods under its plain name, not the
        // variant looked up before.
        assertEquals(PHONE_GOODS, next(DingdanActivity.class).getIntent().getStringExtra("goods_name"));

        CpXqRadioActivity radio = Robolectric.buildActivity(CpXqRadioActivity.class,
                new Intent(context(), CpXqRadioActivity.class).putExtra("id", 1)).setup().get();
        settle();
        sheet = sheet(radio, R.id.gm);
        tap(sheet, R.id.yanse_labels, "L");
        // On the radio screen, size L of goods 1 shows stock 80; one plus gives quantity 2 under
        // the variant name.
        assertEquals("库存:80", text(sheet, R.id.shul));
        plus(sheet, 1);
        click(sheet, R.id.queren);
        DingdanActivity order = next(DingdanActivity.class);
        assertEquals("纯棉圆领T恤 白色 L", order.getIntent().getStringExtra("goods_name"));
        assertEquals(2, order.getIntent().getIntExtra("shul", 0));
    }

    /** J10/J13: coming back reloads the details without stacking another banner. */
    @Test
    public void productBannersDoNotStackOnReturn() {
        // Banner child counts per screen, before and after a restart; equal lists mean no banner
        // was added twice.
        List<Integer> first = new ArrayList<>(), again = new ArrayList<>();
        for (Class<? extends Activity> type : Arrays.asList(CpXqActivity.class, CpXqRadioActivity.class, CpXqSchemeActivity.class, CpXqXianshiActivity.class)) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, goods(type, 1)).setup();
            settle();
            ViewGroup banner = c.get().findViewById(R.id.ll_banner);
            first.add(banner.getChildCount());
            c.pause().stop().restart().start().resume();
            settle();
            again.add(banner.getChildCount());
        }
        assertEquals(first, again);
    }

    /** J10/J16: bought from an endorser's row, the order goes under that endorsement; the buy button's sheet joins none and reopens at quantity 1. */
    @Test
    public void flashSaleBuysUnderTheTappedEndorsementAndTheShownQuantity() {
        signIn();
        CpXqXianshiActivity sale = Robolectric.buildActivity(CpXqXianshiActivity.class, goods(CpXqXianshiActivity.class, 10)).setup().get();
        settle();
        ListView endorsers = sale.findViewById(R.id.listView);
        click(row(endorsers, 0), R.id.zhuli);
        click(popup(sale), R.id.queren);
        // The endorsement id comes from the first adapter item, the row whose join button was
        // tapped.
        int endorsement = ((CpXqRes.DataBean.GoodsRepresentListBean) endorsers.getAdapter().getItem(0)).getRepresent_id();
        assertEquals(endorsement, next(DingdanActivity.class).getIntent().getIntExtra("represent_id", 0));

        View sheet = sheet(sale, R.id.gm);
        plus(sheet, 2);
        click(sheet, R.id.close);
        // After closing at quantity 3, the buy button's sheet must order 1 item with no
        // endorsement.
        click(sheet(sale, R.id.gm), R.id.queren);
        DingdanActivity order = next(DingdanActivity.class);
        assertEquals(1, order.getIntent().getIntExtra("shul", 0));
        assertEquals(0, order.getIntent().getIntExtra("represent_id", 0));
    }

    /** J13: a banner picture saves to the album as often as the user asks. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bannerPictureSavesAgain() {
        // The album folder a phone has.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        for (Class<? extends Activity> type : Arrays.asList(CpXqActivity.class, CpXqSchemeActivity.class, CpXqXianshiActivity.class)) {
            Activity product = Robolectric.buildActivity(type, goods(type, 8)).setup().get();
            settle();
            SliderLayout banner = (SliderLayout) ((ViewGroup) product.findViewById(R.id.ll_banner)).getChildAt(0);
            // Stops the slider so the current slide stays the same between the two rounds.
            banner.stopAutoCycle();
            for (int i = 0; i < 2; i++) {
                // Reset each round so the await sees this save's toast rather than the one left by
                // the previous save.
                ShadowToast.reset();
                assertTrue(banner.getCurrentSlider().getView().performClick());
                click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save_menu_item), 0);
                await(() -> "保存成功".equals(lastToast()));
            }
        }
    }

    /** J17: endorsing on the radio screen opens the task just made, with the goods' name. */
    @Test
    public void radioScreenEndorsingOpensTheTaskMade() {
        signIn();
        CpXqRadioActivity radio = Robolectric.buildActivity(CpXqRadioActivity.class, goods(CpXqRadioActivity.class, 8)).setup().get();
        settle();
        click(sheet(radio, R.id.daiyan), R.id.queren);
        Intent task = nextIntent();
        assertEquals(NUTS, task.getStringExtra("name"));
        assertEquals(num(last("represents"), "represent_id"), task.getIntExtra("represent_id", 0));
        // The cart id is expected to start with the goods id 8 and to use a bar as separator.
        assertEquals("8|1", task.getStringExtra("cart_id"));
    }

    /** The goods' page on that screen, as its callers start it (CpXqSchemeActivity: by a link). */
    private Intent goods(Class<? extends Activity> type, int id) {
        // Sets the link data, the class and the id extra together, so each screen finds the goods
        // in whichever form it reads.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("topsales://goods/" + id + "/0")).setClass(context(), type).putExtra("id", id);
    }

    /** Taps every action of a product page. */
    private void tapAll(Activity product) {
        // Every action button of the four product screens; a screen that lacks one returns null
        // and is skipped.
        for (int button : new int[]{R.id.gm, R.id.daiyan, R.id.jiarugouwuche, R.id.dianpu, R.id.guanzhu, R.id.kefu, R.id.ll_more, R.id.ll_gengd}) {
            View view = product.findViewById(button);
            if (view != null) {
                view.performClick();
            }
        }
    }
}
