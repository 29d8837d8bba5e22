// Stand-in for the shop's backend server, for local runs and tests: buying. buy_step prices the
// chosen goods and issues freight_hash/vat_hash (kept in "checkouts"), commit_order_pay turns them
// into an unpaid order ("orders" + "order_goods"), and the order is paid from the balance with the
// pay password (pay_money) or handed to the Alipay/WeChat stand-ins (commit_opt_pay,
// generate_paypwd). Vouchers come from the "vouchers" table.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static backend.Json.dbl;
import static backend.Json.lng;
import static backend.Json.money;
import static backend.Json.num;
import static backend.Json.obj;
import static backend.Json.str;

final class BuyEndpoints {
    static void register(ShopServer s) {
        // buy_step {member_session, ifcart (0: cart_id "goodsId|qty"; 1: "cartId|qty,cartId|qty"), represent_id?}
        // -> data {store_cart_list[] (cart rows with the chosen quantities, cart_id = goods_id when ifcart=0,
        // represent_id), goods_total, freight_hash, vat_hash}.
        s.on("buy_step", req -> {
            JsonObject m = req.member();
            Store st = req.store();
            boolean fromCart = req.intParam("ifcart", 0) == 1;
            List<JsonObject> lines = lines(req, m, fromCart);
            int rid = represent(req, lines);
            for (JsonObject l : lines) l.addProperty("represent_id", String.valueOf(rid));
            JsonObject co = obj("member_id", num(m, "member_id"), "ifcart", fromCart ? 1 : 0, "ids", ids(lines),
                    "freight_hash", st.token(), "vat_hash", st.token());
            st.table("checkouts").add(co);
            return Reply.ok("请确认订单信息", obj("store_cart_list", lines, "goods_total", money(total(lines, "goods_promotion_price", "goods_num")),
                    "freight_hash", str(co, "freight_hash"), "vat_hash", str(co, "vat_hash")));
        });

        // member_voucher {member_session, select_detail_state? ("1" = only the usable ones)} -> data.voucher_list[]
        // {voucher_id, voucher_title, voucher_price, voucher_limit, voucher_startdate, voucher_enddate,
        // voucher_state (1 unused, 2 used, 3 expired)}.
        s.on("member_voucher", req -> {
            JsonObject m = req.member();
            boolean usable = "1".equals(req.str("select_detail_state"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : req.store().where("vouchers", v -> num(v, "member_id") == num(m, "member_id"))) {
                if (usable && voucherState(v) != 1) continue;
                out.add(obj("voucher_id", num(v, "voucher_id"), "voucher_title", str(v, "voucher_title"),
                        "voucher_price", money(dbl(v, "voucher_price")), "voucher_limit", money(dbl(v, "voucher_limit")),
                        "voucher_startdate", lng(v, "voucher_startdate"), "voucher_enddate", lng(v, "voucher_enddate"),
                        "voucher_state", voucherState(v)));
            }
            return Reply.ok(obj("voucher_list", out));
        });

        // commit_order_pay {member_session, ifcart, cart_id (or cart_id[0]) as in buy_step, vat_hash (of that
        // buy_step), offpay_hash (from change_addr), address_id, voucher (0 = none), represent_id?}
        // -> data {pay_sn, order_id, order_sn, order_amount}: one unpaid order (order_state 10) with its goods
        // rows; the stock is taken, the voucher used, and with ifcart=1 those cart lines are removed.
        s.on("commit_order_pay", req -> {
            JsonObject m = req.member();
            Store st = req.store();
            int me = num(m, "member_id");
            boolean fromCart = req.intParam("ifcart", 0) == 1;
            List<JsonObject> lines = lines(req, m, fromCart);
            String ids = ids(lines), vat = req.str("vat_hash", ""), offpay = req.str("offpay_hash", "");
            if (st.first("checkouts", c -> num(c, "member_id") == me && vat.equals(str(c, "vat_hash"))
                    && num(c, "ifcart") == (fromCart ? 1 : 0) && ids.equals(str(c, "ids"))) == null) {
                return Reply.fail(0, "订单信息已失效，请重新下单");
            }
            if (st.first("offpay", o -> num(o, "member_id") == me && offpay.equals(str(o, "offpay_hash"))) == null) {
                return Reply.fail(0, "请重新选择收货地址");
            }
            JsonObject addr = st.find("addresses", "address_id", req.intParam("address_id", 0));
            if (addr == null || num(addr, "member_id") != me) return Reply.fail(0, "收货地址不存在");
            int rid = represent(req, lines), vid = req.intParam("voucher", 0);
            double goodsAmount = total(lines, "goods_promotion_price", "goods_num");
            JsonObject v = vid == 0 ? null : st.find("vouchers", "voucher_id", vid);
            if (vid != 0 && (v == null || num(v, "member_id") != me || voucherState(v) != 1 || goodsAmount < dbl(v, "voucher_limit"))) {
                return Reply.fail(0, "优惠券不可用");
            }
            double off = v == null ? 0 : Math.min(goodsAmount, dbl(v, "voucher_price"));
            long now = System.currentTimeMillis() / 1000;
            JsonObject first = lines.get(0), order = obj("member_id", me, "member_name", str(m, "member_name"),
                    "store_id", num(first, "store_id"), "store_name", str(first, "store_name"), "add_time", now, "payment_time", 0,
                    "order_state", 10, "goods_amount", goodsAmount, "order_amount", round(goodsAmount - off), "shipping_fee", 0,
                    "voucher_id", vid, "voucher_price", off, "represent_id", rid, "address_id", num(addr, "address_id"),
                    "reciver_info", obj("name", str(addr, "address_realname"), "phone", str(addr, "address_mob_phone"),
                            "address", str(addr, "area_info") + " " + str(addr, "address_detail")),
                    "payment_code", "online", "payment_name", "在线支付", "shipping_code", "", "express_name", "", "order_from", 2);
            int oid = st.insert("orders", "order_id", order);
            order.addProperty("order_sn", String.format("%d%06d", now, oid));
            order.addProperty("pay_sn", "8" + String.format("%d%06d", now, oid));
            for (JsonObject l : lines) {
                JsonObject g = st.goods(num(l, "goods_id"));
                int n = num(l, "goods_num");
                g.addProperty("goods_storage", num(g, "goods_storage") - n);
                g.addProperty("goods_salenum", num(g, "goods_salenum") + n);
                st.insert("order_goods", "rec_id", obj("order_id", oid, "member_id", me, "goods_id", num(g, "goods_id"),
                        "goods_name", str(g, "goods_name"), "goods_image", str(g, "goods_image"), "goods_num", n,
                        "goods_price", dbl(l, "goods_promotion_price"), "goods_pay_price", round(dbl(l, "goods_promotion_price") * n),
                        "store_id", num(g, "store_id"), "evaluation_state", 0));
                if (fromCart) st.remove("cart", st.find("cart", "cart_id", num(l, "cart_id")));
            }
            if (v != null) v.addProperty("voucher_state", 2);
            return Reply.ok("下单成功", obj("pay_sn", str(order, "pay_sn"), "order_id", oid, "order_sn", str(order, "order_sn"),
                    "order_amount", money(dbl(order, "order_amount"))));
        });

        // commit_opt_pay {member_session, pay_sn "<pay_sn>|<order_id>" (order_id 0 = every order of that pay_sn)}
        // -> data {content (token for generate_paypwd), pay_info {pay_sn}, pay_amount_online (number)}.
        s.on("commit_opt_pay", req -> {
            JsonObject m = req.member();
            List<JsonObject> orders = unpaid(req, m);
            String sn = str(orders.get(0), "pay_sn");
            double amount = total(orders, "order_amount", null);
            String content = Views.payment(req.store(), num(m, "member_id"), sn, "订单" + sn, amount);
            return Reply.ok("请选择支付方式", obj("content", content, "pay_info", obj("pay_sn", sn), "pay_amount_online", amount));
        });

        // generate_paypwd {member_session, content, mode "alipay_app" | "wxpay_app"} -> data {description_str (the
        // Alipay order string), mch_id, prepay_id, nonce_str, timestamp, sign (WeChat)}, signed for that payment.
        s.on("generate_paypwd", req -> {
            JsonObject m = req.member();
            Store st = req.store();
            String content = req.need("content"), mode = req.str("mode", "");
            JsonObject p = st.first("payments", r -> num(r, "member_id") == num(m, "member_id") && content.equals(str(r, "content")));
            if (p == null) return Reply.fail(0, "支付信息已失效");
            if (!mode.equals("alipay_app") && !mode.equals("wxpay_app")) return Reply.fail(0, "不支持的支付方式");
            String time = String.valueOf(System.currentTimeMillis() / 1000), nonce = st.token(), prepay = "wx" + st.token();
            String order = "out_trade_no=" + str(p, "out_trade_no") + "&subject=" + str(p, "subject")
                    + "&total_amount=" + money(dbl(p, "amount")) + "&timestamp=" + time;
            return Reply.ok(obj("description_str", order + "&sign=" + sign(order), "mch_id", "1900000109", "prepay_id", prepay,
                    "nonce_str", nonce, "timestamp", time, "sign", sign(prepay + nonce + time)));
        });

        // pay_money {member_session, payment_code "pd_pay", pay_sn "<pay_sn>|<order_id>", pay_password}: checks the
        // pay password and the balance, debits it (a "pd_log" row), marks the orders paid (order_state 20) and
        // completes endorsements that reach their target.
        s.on("pay_money", req -> {
            JsonObject m = req.member();
            Store st = req.store();
            if (!"pd_pay".equals(req.str("payment_code"))) return Reply.fail(0, "不支持的支付方式");
            List<JsonObject> orders = unpaid(req, m);
            if (str(m, "pay_password").isEmpty()) return Reply.fail(0, "请先设置支付密码");
            if (!str(m, "pay_password").equals(req.str("pay_password"))) return Reply.fail(0, "支付密码错误");
            double amount = total(orders, "order_amount", null), balance = dbl(m, "available_predeposit");
            if (balance < amount - 0.001) return Reply.fail(0, "余额不足");
            long now = System.currentTimeMillis() / 1000;
            for (JsonObject o : orders) {
                o.addProperty("order_state", 20);
                o.addProperty("payment_time", now);
                o.addProperty("payment_code", "predeposit");
                o.addProperty("payment_name", "余额支付");
                JsonObject r = st.find("represents", "represent_id", num(o, "represent_id"));
                if (r != null && num(r, "represent_state") == 1 && Views.representSold(st, num(r, "represent_id"), 0) >= num(r, "represent_limit")) {
                    r.addProperty("represent_state", 2);
                    r.addProperty("completetime", now);
                }
            }
            Views.credit(st, m, -amount, "order_pay", "下单，支付预存款，支付单号: " + str(orders.get(0), "pay_sn"));
            return Reply.ok("支付成功");
        });
    }

    /**
     * The lines named by cart_id (and cart_id[0], cart_id[1]...), each "id|qty": cart lines of the member
     * (fromCart) or goods ids, rendered as cart rows with that quantity; a quantity past the stock ends the handler.
     */
    private static List<JsonObject> lines(Request req, JsonObject m, boolean fromCart) {
        Store st = req.store();
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : req.params().entrySet()) {
            if (!e.getKey().equals("cart_id") && !e.getKey().startsWith("cart_id[")) continue;
            for (String v : e.getValue()) for (String pair : v.split(",")) {
                if (pair.trim().isEmpty()) continue;
                String[] p = pair.trim().split("\\|");
                if (!p[0].matches("\\d+") || (p.length > 1 && !p[1].matches("\\d+"))) throw Reply.halt(0, "参数错误 cart_id: " + v);
                int id = Integer.parseInt(p[0]), qty = p.length > 1 ? Integer.parseInt(p[1]) : 1;
                JsonObject c = fromCart ? st.find("cart", "cart_id", id) : null;
                if (fromCart && (c == null || num(c, "member_id") != num(m, "member_id"))) throw Reply.halt(0, "购物车中没有该商品");
                JsonObject g = st.goods(fromCart ? num(c, "goods_id") : id);
                if (g == null) throw Reply.halt(0, "商品不存在");
                if (qty < 1) throw Reply.halt(0, "购买数量有误");
                if (qty > num(g, "goods_storage")) throw Reply.halt(0, str(g, "goods_name") + " 库存不足");
                out.add(CartEndpoints.cartRow(st, obj("cart_id", id, "goods_num", qty), g));
            }
        }
        if (out.isEmpty()) throw Reply.halt(0, "请先选择要购买的商品");
        return out;
    }

    /** The lines' ids, sorted: what a checkout and its order must agree on. */
    private static String ids(List<JsonObject> lines) {
        TreeSet<Integer> ids = new TreeSet<>();
        for (JsonObject l : lines) ids.add(num(l, "cart_id"));
        return ids.toString();
    }

    /** The request's represent_id (0 = none); one that is not a running endorsement of these goods ends the handler. */
    private static int represent(Request req, List<JsonObject> lines) {
        int rid = req.intParam("represent_id", 0);
        if (rid == 0) return 0;
        Store st = req.store();
        JsonObject r = st.find("represents", "represent_id", rid);
        if (r == null || num(r, "represent_state") != 1) throw Reply.halt(0, "该代言任务已结束");
        for (JsonObject l : lines) {
            if (num(st.goods(num(l, "goods_id")), "goods_commonid") != num(st.goods(num(r, "goods_id")), "goods_commonid")) {
                throw Reply.halt(0, "商品与代言任务不符");
            }
        }
        return rid;
    }

    /** The member's unpaid orders named by pay_sn "<pay_sn>|<order_id>" (order_id 0 = all of that pay_sn). */
    private static List<JsonObject> unpaid(Request req, JsonObject m) {
        String[] p = req.need("pay_sn").split("\\|");
        int oid = p.length > 1 && p[1].matches("\\d+") ? Integer.parseInt(p[1]) : 0;
        List<JsonObject> orders = req.store().where("orders", o -> num(o, "member_id") == num(m, "member_id")
                && p[0].equals(str(o, "pay_sn")) && (oid == 0 || num(o, "order_id") == oid) && num(o, "order_state") == 10);
        if (orders.isEmpty()) throw Reply.halt(0, "订单不存在或已支付");
        return orders;
    }

    /** 1 unused, 2 used, 3 expired (voucher_enddate passed). */
    private static int voucherState(JsonObject v) {
        return num(v, "voucher_state") == 2 ? 2 : lng(v, "voucher_enddate") < System.currentTimeMillis() / 1000 ? 3 : 1;
    }

    /** Sum of price (x qty when qtyKey is given) over the rows, to the cent. */
    private static double total(List<JsonObject> rows, String priceKey, String qtyKey) {
        double sum = 0;
        for (JsonObject r : rows) sum += dbl(r, priceKey) * (qtyKey == null ? 1 : num(r, qtyKey));
        return round(sum);
    }

    private static double round(double yuan) {
        return Math.round(yuan * 100) / 100.0;
    }

    private static String sign(String text) {
        return String.format("%08x", text.hashCode());
    }
}
