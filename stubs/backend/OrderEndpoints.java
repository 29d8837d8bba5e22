// Stand-in for the shop's backend server, for local runs and tests: the member's orders after
// buying ("orders" + "order_goods"): list, cancel, confirm receipt, details, refunds ("refunds")
// and reviews of the goods (into "reviews", which evaluategoods lists).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Json.dbl;
import static backend.Json.lng;
import static backend.Json.money;
import static backend.Json.num;
import static backend.Json.obj;
import static backend.Json.str;

final class OrderEndpoints {
    /** What the states 50..100 (a refund or return asked for, done, refused) read as. */
    private static final String[] REFUND_STATES = {"退款申请中", "退货申请中", "退货已完成", "退款已完成", "退款失败", "退货失败"};
    /** The refund reasons by reason_id 1..5, as the refund screen offers them. */
    private static final String[] REASONS = {"效果不好不喜欢", "商品破损、有污渍", "保质期不符", "认为是假货", "不能按时发货"};

    static void register(ShopServer s) {
        // order_index {member_session, page} -> data.order_list[] {order_id, order_sn, pay_sn, add_time, order_state
        // (0 cancelled, 10 unpaid, 20 paid, 30 shipped, 40 done, 50..100 refunds), goods_amount, order_amount,
        // extend_order_goods[] (see goods())}: all the member's orders, newest first, paged.
        s.on("order_index", req -> {
            JsonObject m = req.member();
            Store st = req.store();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : req.page(Views.mine(st, "orders", num(m, "member_id"), "add_time"))) {
                out.add(obj("order_id", num(o, "order_id"), "order_sn", str(o, "order_sn"), "pay_sn", str(o, "pay_sn"),
                        "add_time", lng(o, "add_time"), "order_state", num(o, "order_state"),
                        "goods_amount", money(dbl(o, "goods_amount")), "order_amount", money(dbl(o, "order_amount")),
                        "extend_order_goods", goods(st, o)));
            }
            return Reply.ok(obj("order_list", out));
        });

        // order_change {member_session, order_id, state_type}: "order_cancel" cancels an unpaid order (state 0; the
        // stock and the voucher come back), "order_receive" confirms receipt of a shipped one (state 40).
        s.on("order_change", req -> {
            JsonObject o = Views.own(req, "orders", "order_id", "order_id", "订单不存在");
            Store st = req.store();
            int state = num(o, "order_state");
            String type = req.str("state_type", "");
            if (type.equals("order_cancel")) {
                if (state != 10) return Reply.fail(0, state == 0 ? "订单已取消" : "订单已付款，不能取消");
                for (JsonObject og : st.where("order_goods", x -> num(x, "order_id") == num(o, "order_id"))) {
                    JsonObject g = st.goods(num(og, "goods_id"));
                    if (g == null) continue;
                    g.addProperty("goods_storage", num(g, "goods_storage") + num(og, "goods_num"));
                    g.addProperty("goods_salenum", Math.max(0, num(g, "goods_salenum") - num(og, "goods_num")));
                }
                JsonObject v = st.find("vouchers", "voucher_id", num(o, "voucher_id"));
                if (v != null) v.addProperty("voucher_state", 1);
                o.addProperty("order_state", 0);
                return Reply.ok("取消订单成功");
            }
            if (type.equals("order_receive")) {
                if (state != 30) return Reply.fail(0, state < 30 ? "订单尚未发货" : "订单不能确认收货");
                o.addProperty("order_state", 40);
                o.addProperty("finnshed_time", Views.now());
                return Reply.ok("确认收货成功");
            }
            return Reply.fail(0, "不支持的操作");
        });

        // order_details {member_session, order_id} -> data.order_info {order_id, order_sn, add_time, order_state,
        // payment_name, shipping_code, express_name, goods_amount, order_amount, extend_order_common {reciver_info
        // {name, phone, address}}, extend_order_goods[] (see goods())}.
        s.on("order_details", req -> {
            JsonObject o = Views.own(req, "orders", "order_id", "order_id", "订单不存在");
            return Reply.ok(obj("order_info", obj("order_id", num(o, "order_id"), "order_sn", str(o, "order_sn"),
                    "add_time", lng(o, "add_time"), "order_state", num(o, "order_state"), "payment_name", str(o, "payment_name"),
                    "shipping_code", str(o, "shipping_code"), "express_name", str(o, "express_name"),
                    "goods_amount", money(dbl(o, "goods_amount")), "order_amount", money(dbl(o, "order_amount")),
                    "extend_order_common", obj("reciver_info", o.get("reciver_info")), "extend_order_goods", goods(req.store(), o))));
        });

        // add_refund_all {member_session, order_id, refund_state (1 refund, 2 return and refund), reason_id (1..5, see
        // REASONS), buyer_message, refund_pic1? (a pic_name from qiniutoken_other)}: for a paid or shipped order; the order goes to 50 or 60.
        s.on("add_refund_all", req -> {
            JsonObject m = req.member(), o = Views.own(req, "orders", "order_id", "order_id", "订单不存在");
            int type = req.intParam("refund_state", 0), state = num(o, "order_state"), reason = req.intParam("reason_id", 0);
            String message = req.str("buyer_message", "").trim();
            if (state != 20 && state != 30) return Reply.fail(0, "该订单不能申请退款");
            if (type != 1 && type != 2) return Reply.fail(0, "请选择退款类型");
            if (type == 2 && state == 20) return Reply.fail(0, "订单尚未发货，请选择仅退款");
            if (reason < 1 || reason > REASONS.length) return Reply.fail(0, "请选择退款原因");
            if (message.isEmpty()) return Reply.fail(0, "请填写退款原因");
            String pic = Views.picture(req, m, "refund_pic1");
            req.store().insert("refunds", "refund_id", obj("order_id", num(o, "order_id"), "member_id", num(m, "member_id"),
                    "refund_type", type, "refund_amount", dbl(o, "order_amount"), "reason_id", reason, "buyer_message", message, "admin_message", "",
                    "refund_pic1", pic == null ? "" : pic, "add_time", Views.now()));
            o.addProperty("order_state", type == 1 ? 50 : 60);
            return Reply.ok("申请已提交，请等待商家处理");
        });

        // refund_details {member_session, order_id} -> data {order_sn, refund_amount, refund_type (1|2), refund_state
        // (the label of the order's state), reason_info, buyer_message, admin_message, refund_pic1 (URL or ""), add_time}.
        s.on("refund_details", req -> {
            JsonObject o = Views.own(req, "orders", "order_id", "order_id", "订单不存在");
            int state = num(o, "order_state");
            List<JsonObject> rs = Views.mine(req.store(), "refunds", num(o, "member_id"), "add_time");
            rs.removeIf(r -> num(r, "order_id") != num(o, "order_id"));
            if (rs.isEmpty() || state < 50) return Reply.fail(0, "该订单没有退款申请");
            JsonObject r = rs.get(0);
            int reason = num(r, "reason_id");
            return Reply.ok(obj("order_sn", str(o, "order_sn"), "refund_amount", money(dbl(r, "refund_amount")),
                    "refund_type", num(r, "refund_type"), "refund_state", REFUND_STATES[Math.min(5, (state - 50) / 10)],
                    "reason_info", reason > 0 ? REASONS[reason - 1] : "", "buyer_message", str(r, "buyer_message"), "admin_message", str(r, "admin_message"),
                    "refund_pic1", str(r, "refund_pic1"), "add_time", lng(r, "add_time")));
        });

        // evaluation {member_session, order_id, goods_id, score (1..5), comment, isanonymous (0|1), geval_image1? (a
        // pic_name from qiniutoken_other)}: reviews a goods of a done order once; evaluategoods lists it after.
        s.on("evaluation", req -> {
            JsonObject m = req.member(), o = Views.own(req, "orders", "order_id", "order_id", "订单不存在");
            Store st = req.store();
            int goodsId = req.intParam("goods_id", 0), score = req.intParam("score", 0);
            JsonObject og = st.first("order_goods", x -> num(x, "order_id") == num(o, "order_id") && num(x, "goods_id") == goodsId);
            String comment = req.str("comment", "").trim();
            if (og == null) return Reply.fail(0, "订单中没有该商品");
            if (num(o, "order_state") != 40) return Reply.fail(0, "订单完成后才能评价");
            if (num(og, "evaluation_state") != 0) return Reply.fail(0, "该商品已评价");
            if (score < 1 || score > 5) return Reply.fail(0, "请为商品打分");
            if (comment.isEmpty()) return Reply.fail(0, "请填写评价内容");
            JsonArray images = new JsonArray();
            String pic = Views.picture(req, m, "geval_image1");
            if (pic != null) images.add(pic);
            st.insert("reviews", "geval_id", obj("geval_goodsid", goodsId, "geval_orderid", num(o, "order_id"),
                    "geval_frommemberid", num(m, "member_id"), "geval_scores", score, "geval_content", comment,
                    "geval_addtime", Views.now(), "geval_isanonymous", req.intParam("isanonymous", 0) == 1 ? 1 : 0, "geval_image", images));
            og.addProperty("evaluation_state", 1);
            if (st.first("order_goods", x -> num(x, "order_id") == num(o, "order_id") && num(x, "evaluation_state") == 0) == null) {
                o.addProperty("evaluation_state", 1);
            }
            return Reply.ok("评价成功");
        });
    }

    /**
     * An order's goods rows: {rec_id, order_id, goods_id, goods_name, goods_image, goods_num, goods_price,
     * goods_pay_price, evaluation_state (0 not reviewed, 1 reviewed), store_qq, store_ww, store_phone}.
     */
    private static List<JsonObject> goods(Store st, JsonObject o) {
        JsonObject shop = st.storeRow(num(o, "store_id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject og : st.where("order_goods", x -> num(x, "order_id") == num(o, "order_id"))) {
            out.add(obj("rec_id", num(og, "rec_id"), "order_id", num(og, "order_id"), "goods_id", num(og, "goods_id"),
                    "goods_name", str(og, "goods_name"), "goods_image", str(og, "goods_image"), "goods_num", num(og, "goods_num"),
                    "goods_price", money(dbl(og, "goods_price")), "goods_pay_price", money(dbl(og, "goods_pay_price")),
                    "evaluation_state", num(og, "evaluation_state"), "store_qq", str(shop, "store_qq"),
                    "store_ww", str(shop, "store_ww"), "store_phone", str(shop, "store_phone")));
        }
        return out;
    }
}
