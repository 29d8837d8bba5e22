// Stand-in for the shop's backend server, for local runs and tests: renderings and derived
// values shared by several endpoint classes (goods list rows, prices, reviews, endorsements,
// member level from points, payment requests), and the member's own rows, balance and points.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static backend.Json.money;
import static backend.Json.num;
import static backend.Json.dbl;
import static backend.Json.str;

public final class Views {
    public static final String PHONE = "1\\d{10}", EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    /** One row per product (the first goods row of each goods_commonid), in seed order. */
    public static List<JsonObject> listings(Store st) {
        List<JsonObject> out = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        for (JsonObject g : st.table("goods")) if (seen.add(num(g, "goods_commonid"))) out.add(g);
        return out;
    }

    /**
     * A goods row as the lists read it (search, popular_recommend, follows...). attention_goods is
     * 1 when `member` (may be null) follows it.
     */
    public static JsonObject goodsItem(Store st, JsonObject g, JsonObject member) {
        JsonObject shop = st.storeRow(num(g, "store_id"));
        int goodsId = num(g, "goods_id");
        return Json.obj(
                "goods_id", goodsId,
                "goods_commonid", num(g, "goods_commonid"),
                "goods_name", str(g, "goods_name"),
                "goods_advword", str(g, "goods_advword"),
                "goods_image", str(g, "goods_image"),
                "goods_price", money(dbl(g, "goods_price")),
                "goods_promotion_price", money(salePrice(st, g)),
                "goods_marketprice", money(dbl(g, "goods_marketprice")),
                "goods_storage", num(g, "goods_storage"),
                "goods_salenum", num(g, "goods_salenum"),
                "gc_id", num(g, "gc_id"),
                "store_id", num(g, "store_id"),
                "store_name", str(shop, "store_name"),
                "attention_goods", followed(st, member, "goods", goodsId));
    }

    /** 1 when `member` (may be null) follows the "goods" or "store" id, else 0. */
    public static int followed(Store st, JsonObject member, String type, int id) {
        return member != null && st.follow(num(member, "member_id"), type, id) != null ? 1 : 0;
    }

    /** The group-buy of a goods id running now (start_time <= now <= end_time), or null. */
    public static JsonObject groupbuyOf(Store st, int goodsId) {
        long now = System.currentTimeMillis() / 1000;
        return st.first("groupbuy", gb -> num(gb, "goods_id") == goodsId
                && Json.lng(gb, "start_time") <= now && now <= Json.lng(gb, "end_time"));
    }

    /** What a goods row sells for now: its running group-buy price, else goods_promotion_price. */
    public static double salePrice(Store st, JsonObject g) {
        JsonObject gb = groupbuyOf(st, num(g, "goods_id"));
        return gb != null ? dbl(gb, "groupbuy_price") : dbl(g, "goods_promotion_price");
    }

    /** The reviews of a product (any goods row of goods_commonid), newest first. */
    public static List<JsonObject> reviews(Store st, int commonId) {
        List<JsonObject> rows = st.where("reviews", r -> num(st.goods(num(r, "geval_goodsid")), "goods_commonid") == commonId);
        rows.sort((a, b) -> Long.compare(Json.lng(b, "geval_addtime"), Json.lng(a, "geval_addtime")));
        return rows;
    }

    /** A "reviews" row as the review lists read it; an anonymous one shows no name. */
    public static JsonObject review(Store st, JsonObject r) {
        JsonObject m = st.member(num(r, "geval_frommemberid"));
        return Json.obj(
                "geval_id", num(r, "geval_id"),
                "geval_goodsid", num(r, "geval_goodsid"),
                "geval_goodsname", str(st.goods(num(r, "geval_goodsid")), "goods_name"),
                "geval_frommembername", num(r, "geval_isanonymous") == 1 ? "匿名用户" : str(m, "member_nickname"),
                "member_avatar", num(r, "geval_isanonymous") == 1 ? "" : str(m, "member_avatar"),
                "points_level_name", str(level(st, num(m, "member_points")), "level_name"),
                "geval_scores", num(r, "geval_scores"),
                "geval_content", str(r, "geval_content"),
                "geval_addtime", Json.lng(r, "geval_addtime"),
                "geval_image", Json.obj("geval_image", r.has("geval_image") ? r.get("geval_image") : new JsonArray()));
    }

    /** Units sold through an endorsement: the goods of its orders paid since `since` (order_state 20, 30 or 40). */
    public static int representSold(Store st, int representId, long since) {
        int n = 0;
        for (JsonObject o : st.where("orders", o -> num(o, "represent_id") == representId && Json.lng(o, "payment_time") >= since
                && num(o, "order_state") >= 20 && num(o, "order_state") <= 40)) {
            for (JsonObject og : st.where("order_goods", x -> num(x, "order_id") == num(o, "order_id"))) n += num(og, "goods_num");
        }
        return n;
    }

    /**
     * A "represents" row (an endorsement task) as the task lists and goods_details read it; the
     * my_points_* fields are the viewer's (`viewer` may be null).
     */
    public static JsonObject represent(Store st, JsonObject r, JsonObject viewer) {
        int id = num(r, "represent_id"), sold = representSold(st, id, 0);
        JsonObject g = st.goods(num(r, "goods_id")), m = st.member(num(r, "member_id"));
        JsonObject lv = level(st, num(m, "member_points")), my = level(st, viewer == null ? 0 : num(viewer, "member_points"));
        return Json.obj(
                "represent_id", id,
                "represent_pid", num(r, "represent_pid"),
                "represent_goods_id", num(g, "goods_id"),
                "represent_goods_name", str(g, "goods_name"),
                "represent_goods_image", str(g, "goods_image"),
                "represent_goods_price", money(dbl(g, "goods_price")),
                "represent_goods_marketprice", money(dbl(g, "goods_marketprice")),
                "store_name", str(st.storeRow(num(g, "store_id")), "store_name"),
                "represent_state", num(r, "represent_state"),
                "represent_limit", num(r, "represent_limit"),
                "represent_success_limit", sold,
                "diff_limit", Math.max(0, num(r, "represent_limit") - sold),
                "represent_link", "topsales://goods/" + num(g, "goods_id") + "/" + id,
                "createtime", Json.lng(r, "createtime"),
                "completetime", Json.lng(r, "completetime"),
                "represent_member_avatar", str(m, "member_avatar"),
                "represent_initiator_name", str(m, "member_nickname"),
                "points_level", num(lv, "level"),
                "points_level_name", str(lv, "level_name"),
                "my_points_level", num(my, "level"),
                "my_points_level_name", str(my, "level_name"));
    }

    /**
     * Records a payment request in the "payments" table and returns its `content` token, which
     * generate_paypwd signs for the Alipay/WeChat stand-ins (commit_opt_pay; recharges likewise).
     */
    public static String payment(Store st, int memberId, String outTradeNo, String subject, double amount) {
        String content = st.token();
        st.table("payments").add(Json.obj("content", content, "member_id", memberId, "out_trade_no", outTradeNo,
                "subject", subject, "amount", amount));
        return content;
    }

    /** The points level reached with `points` (the "levels" table, by integral_min). */
    public static JsonObject level(Store st, int points) {
        JsonObject best = null;
        for (JsonObject l : st.table("levels")) {
            if (num(l, "integral_min") <= points && (best == null || num(l, "integral_min") > num(best, "integral_min"))) best = l;
        }
        return best == null ? new JsonObject() : best;
    }

    /** The level after `level`, or `level` itself at the top. */
    public static JsonObject nextLevel(Store st, JsonObject level) {
        JsonObject next = null;
        int min = num(level, "integral_min");
        for (JsonObject l : st.table("levels")) {
            if (num(l, "integral_min") > min && (next == null || num(l, "integral_min") < num(next, "integral_min"))) next = l;
        }
        return next == null ? level : next;
    }

    /**
     * The banners of one position ("home" or "member"), by sort. adv_type "1" opens goods
     * adv_typedate, "2" opens store adv_typedate (store_name filled from the stores table).
     */
    public static List<JsonObject> advs(Store st, String position) {
        List<JsonObject> rows = st.where("adv", a -> position.equals(str(a, "position")));
        rows.sort((a, b) -> Integer.compare(num(a, "sort"), num(b, "sort")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : rows) {
            String type = str(a, "adv_type");
            JsonObject shop = "2".equals(type) ? st.storeRow(num(a, "adv_typedate")) : null;
            out.add(Json.obj(
                    "adv_id", num(a, "adv_id"),
                    "adv_title", str(a, "adv_title"),
                    "adv_code", str(a, "adv_code"),
                    "adv_type", type,
                    "adv_typedate", str(a, "adv_typedate"),
                    "store_name", str(shop, "store_name")));
        }
        return out;
    }

    /** The group-buys running now, rendered like goods rows at the group price. */
    public static List<JsonObject> groupbuys(Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject gb : st.table("groupbuy")) {
            JsonObject g = st.goods(num(gb, "goods_id"));
            if (g == null || groupbuyOf(st, num(g, "goods_id")) != gb) continue;
            JsonObject row = goodsItem(st, g, null);
            row.addProperty("groupbuy_id", num(gb, "groupbuy_id"));
            row.addProperty("goods_price", money(dbl(gb, "groupbuy_price")));
            row.addProperty("goods_marketprice", money(dbl(g, "goods_price")));
            row.addProperty("start_time", Json.lng(gb, "start_time"));
            row.addProperty("end_time", Json.lng(gb, "end_time"));
            out.add(row);
        }
        return out;
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Unix seconds at the start of that day (server time zone). */
    public static long start(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    /** The signed-in member's row of `table` whose `key` is the int param `param`; ends the handler with `missing` otherwise. */
    public static JsonObject own(Request req, String table, String key, String param, String missing) {
        JsonObject m = req.member(), r = req.store().find(table, key, req.intParam(param, 0));
        if (r == null || num(r, "member_id") != num(m, "member_id")) throw Reply.halt(0, missing);
        return r;
    }

    /** The member's rows of a table, newest first by timeKey (the later added first at equal times). */
    public static List<JsonObject> mine(Store st, String table, int memberId, String timeKey) {
        List<JsonObject> rows = st.where(table, r -> num(r, "member_id") == memberId);
        Collections.reverse(rows);
        rows.sort((a, b) -> Long.compare(Json.lng(b, timeKey), Json.lng(a, timeKey)));
        return rows;
    }

    /** A positive amount of yuan with at most two decimals; ends the handler otherwise. */
    public static double amount(String text) {
        String t = text == null ? "" : text.trim();
        if (!t.matches("\\d{1,9}(\\.\\d{1,2})?") || Double.parseDouble(t) <= 0) throw Reply.halt(0, "请输入正确的金额");
        return Double.parseDouble(t);
    }

    /** Adds `yuan` (negative: takes it) to the member's balance and logs it in "pd_log". */
    public static void credit(Store st, JsonObject m, double yuan, String type, String desc) {
        m.addProperty("available_predeposit", Math.round((dbl(m, "available_predeposit") + yuan) * 100) / 100.0);
        st.insert("pd_log", "lg_id", Json.obj("member_id", num(m, "member_id"), "lg_type", type, "lg_av_amount", yuan,
                "lg_desc", desc, "lg_addtime", now()));
    }

    /** Adds `points` (negative: takes them) to the member's honour points and logs it in "points_log". */
    public static void points(Store st, JsonObject m, int points, String stage, String typeName) {
        m.addProperty("member_points", num(m, "member_points") + points);
        st.insert("points_log", "pl_id", Json.obj("member_id", num(m, "member_id"), "pl_points", points,
                "pl_stage", stage, "type_name", typeName, "pl_addtime", now()));
    }

    /**
     * The URL of the file the member uploaded under the key named by the param (a pic_name handed out by
     * qiniutoken/qiniutoken_other); null when the param is absent. A key not uploaded by this member ends the handler.
     */
    public static String picture(Request req, JsonObject m, String param) {
        String key = req.str(param);
        if (key == null) return null;
        if (req.store().first("uploads", u -> key.equals(str(u, "key")) && num(u, "member_id") == num(m, "member_id")
                && num(u, "uploaded") == 1) == null) throw Reply.halt(0, "图片未上传成功，请重新上传");
        return req.server().url() + "img/" + key;
    }
}
