// Stand-in for the shop's backend server, for local runs and tests: honour points (member_points,
// logged in "points_log"): the points page, the daily sign-in, the log, and the voucher shop
// ("voucher_templates", redeemed for points into the member's "vouchers").
package backend;

import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static backend.Json.dbl;
import static backend.Json.lng;
import static backend.Json.money;
import static backend.Json.num;
import static backend.Json.obj;
import static backend.Json.str;

final class PointsEndpoints {
    static void register(ShopServer s) {
        // my_points {member_session} -> data {member_points, represent_tody_list / represent_month_list {represent_membe
        // (members who joined the member's endorsements), represent_goods (endorsements started), represent_buy_goods
        // (units sold through them)} since today / the 1st, list_log[] {pl_points (the streak day), pl_addtime}: this
        // week's sign-ins, newest first}.
        s.on("my_points", req -> {
            JsonObject m = req.member();
            Store st = req.store();
            LocalDate today = LocalDate.now();
            long monday = Views.start(today.with(DayOfWeek.MONDAY));
            List<JsonObject> week = new ArrayList<>();
            for (JsonObject r : signins(st, m)) {
                if (lng(r, "pl_addtime") >= monday) week.add(obj("pl_points", num(r, "pl_points"), "pl_addtime", lng(r, "pl_addtime")));
            }
            return Reply.ok(obj("member_points", String.valueOf(num(m, "member_points")),
                    "represent_tody_list", counts(st, m, Views.start(today)),
                    "represent_month_list", counts(st, m, Views.start(today.withDayOfMonth(1))), "list_log", week));
        });

        // signin {member_session}: once a day; the n-th day in a row gives n points (a points_log row, pl_stage "signin").
        s.on("signin", req -> {
            JsonObject m = req.member();
            List<JsonObject> done = signins(req.store(), m);
            long last = done.isEmpty() ? 0 : lng(done.get(0), "pl_addtime"), today = Views.start(LocalDate.now());
            if (last >= today) return Reply.fail(0, "今天已经签到过了，明天再来吧");
            int day = last >= Views.start(LocalDate.now().minusDays(1)) ? num(done.get(0), "pl_points") + 1 : 1;
            Views.points(req.store(), m, day, "signin", "签到");
            return Reply.ok("签到成功，已连续签到" + day + "天，获得" + day + "荣誉分");
        });

        // member_points_log {member_session, type (-1 = all), page} -> data.list_log[] {pl_id, type_name, pl_points,
        // pl_addtime}, newest first, paged.
        s.on("member_points_log", req -> {
            JsonObject m = req.member();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : req.page(Views.mine(req.store(), "points_log", num(m, "member_id"), "pl_addtime"))) {
                out.add(obj("pl_id", num(r, "pl_id"), "type_name", str(r, "type_name"), "pl_points", num(r, "pl_points"),
                        "pl_addtime", lng(r, "pl_addtime")));
            }
            return Reply.ok(obj("list_log", out));
        });

        // voucher -> data.recommend_voucher[] {vouchertemplate_id, _title, _price, _limit, _points, _startdate, _enddate,
        // _surplus (left to redeem)}: the voucher templates not yet expired.
        s.on("voucher", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : req.store().where("voucher_templates", t -> lng(t, "vouchertemplate_enddate") > Views.now())) {
                out.add(obj("vouchertemplate_id", num(t, "vouchertemplate_id"), "vouchertemplate_title", str(t, "vouchertemplate_title"),
                        "vouchertemplate_price", money(dbl(t, "vouchertemplate_price")), "vouchertemplate_limit", money(dbl(t, "vouchertemplate_limit")),
                        "vouchertemplate_points", num(t, "vouchertemplate_points"), "vouchertemplate_startdate", lng(t, "vouchertemplate_startdate"),
                        "vouchertemplate_enddate", lng(t, "vouchertemplate_enddate"),
                        "vouchertemplate_surplus", num(t, "vouchertemplate_total") - num(t, "vouchertemplate_giveout")));
            }
            return Reply.ok(obj("recommend_voucher", out));
        });

        // change_voucher {member_session, vid}: redeems a template for its points (at most vouchertemplate_eachlimit per
        // member, while any is left); the voucher then shows in member_voucher.
        s.on("change_voucher", req -> {
            JsonObject m = req.member();
            Store st = req.store();
            JsonObject t = st.find("voucher_templates", "vouchertemplate_id", req.intParam("vid", 0));
            if (t == null || lng(t, "vouchertemplate_enddate") <= Views.now()) return Reply.fail(0, "优惠券不存在或已过期");
            int id = num(t, "vouchertemplate_id"), points = num(t, "vouchertemplate_points");
            if (num(t, "vouchertemplate_giveout") >= num(t, "vouchertemplate_total")) return Reply.fail(0, "优惠券已兑完");
            if (st.where("vouchers", v -> num(v, "member_id") == num(m, "member_id") && num(v, "voucher_t_id") == id).size()
                    >= num(t, "vouchertemplate_eachlimit")) return Reply.fail(0, "您已兑换过该优惠券");
            if (num(m, "member_points") < points) return Reply.fail(0, "荣誉分不足，兑换需要" + points + "荣誉分");
            st.insert("vouchers", "voucher_id", obj("member_id", num(m, "member_id"), "voucher_t_id", id,
                    "voucher_title", str(t, "vouchertemplate_title"), "voucher_price", dbl(t, "vouchertemplate_price"),
                    "voucher_limit", dbl(t, "vouchertemplate_limit"), "voucher_startdate", lng(t, "vouchertemplate_startdate"),
                    "voucher_enddate", lng(t, "vouchertemplate_enddate"), "voucher_state", 1));
            t.addProperty("vouchertemplate_giveout", num(t, "vouchertemplate_giveout") + 1);
            Views.points(st, m, -points, "voucher", "兑换优惠券: " + str(t, "vouchertemplate_title"));
            return Reply.ok("兑换成功");
        });
    }

    /** The member's sign-ins, newest first. */
    private static List<JsonObject> signins(Store st, JsonObject m) {
        List<JsonObject> rows = Views.mine(st, "points_log", num(m, "member_id"), "pl_addtime");
        rows.removeIf(r -> !"signin".equals(str(r, "pl_stage")));
        return rows;
    }

    /** The member's endorsement figures since `since` (unix seconds), as strings. */
    private static JsonObject counts(Store st, JsonObject m, long since) {
        Set<Integer> mine = new HashSet<>();
        int started = 0, joined = 0, sold = 0;
        for (JsonObject r : st.where("represents", r -> num(r, "member_id") == num(m, "member_id"))) {
            mine.add(num(r, "represent_id"));
            if (lng(r, "createtime") >= since) started++;
        }
        for (JsonObject r : st.table("represents")) if (mine.contains(num(r, "represent_pid")) && lng(r, "createtime") >= since) joined++;
        for (int id : mine) sold += Views.representSold(st, id, since);
        return obj("represent_membe", String.valueOf(joined), "represent_goods", String.valueOf(started), "represent_buy_goods", String.valueOf(sold));
    }
}
