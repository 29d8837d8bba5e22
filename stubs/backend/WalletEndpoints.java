// Stand-in for the shop's backend server, for local runs and tests: the member's balance
// (available_predeposit, logged in "pd_log"), income ("income_log": settled, or expected while
// lg_settled is 0), recharges ("recharges", paid through the pay stand-ins), withdrawals ("cash"),
// bank cards ("bank_cards") and red packets ("bonus", claimed in "bonus_receive").
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static backend.Json.dbl;
import static backend.Json.lng;
import static backend.Json.money;
import static backend.Json.num;
import static backend.Json.obj;
import static backend.Json.str;

final class WalletEndpoints {
    static void register(ShopServer s) {
        // pd_log_list / pd_income_list / pd_advance_list {member_session, page} -> data.predeposit_list[] {lg_id, lg_desc,
        // lg_addtime, lg_av_amount ("+100.00", "-49.00")}: balance changes / settled income / expected income, newest first.
        s.on("pd_log_list", req -> log(req, "pd_log", r -> true));
        s.on("pd_income_list", req -> log(req, "income_log", r -> num(r, "lg_settled") == 1));
        s.on("pd_advance_list", req -> log(req, "income_log", r -> num(r, "lg_settled") == 0));

        // member_rechargeadd {member_session, pdr_amount} -> data {content (for generate_paypwd), pdr_sn, pdr_amount}: an
        // unpaid recharge order; the balance grows only once it is paid (the pay stand-ins answer unpaid).
        s.on("member_rechargeadd", req -> {
            JsonObject m = req.member();
            Store st = req.store();
            double amount = Views.amount(req.str("pdr_amount"));
            long now = Views.now();
            JsonObject r = obj("member_id", num(m, "member_id"), "pdr_amount", amount, "pdr_payment_state", 0, "pdr_add_time", now);
            r.addProperty("pdr_sn", String.format("%d%06d", now, st.insert("recharges", "pdr_id", r)));
            String content = Views.payment(st, num(m, "member_id"), str(r, "pdr_sn"), "预存款充值", amount);
            return Reply.ok("请选择支付方式", obj("content", content, "pdr_sn", str(r, "pdr_sn"), "pdr_amount", money(amount)));
        });

        // alipay_cash_add {member_session, pdc_bank_no (Alipay account), pdc_bank_user, pdc_amount}: a withdrawal.
        s.on("alipay_cash_add", req -> cash(req, "支付宝", req.str("pdc_bank_no"), req.str("pdc_bank_user")));

        // bank_cash_add {member_session, memberbank_id, pdc_bank_name, pdc_bank_no, pdc_bank_user, pdc_amount}: a
        // withdrawal to one of the member's cards (the card's own name, number and holder are used).
        s.on("bank_cash_add", req -> {
            JsonObject c = Views.own(req, "bank_cards", "memberbank_id", "memberbank_id", "请选择银行卡");
            return cash(req, str(c, "memberbank_name"), str(c, "memberbank_no"), str(c, "memberbank_truename"));
        });

        // member_bank {member_session} -> data.memberbank_list[] {memberbank_id, memberbank_type, memberbank_truename,
        // memberbank_name, memberbank_no}, oldest first.
        s.on("member_bank", req -> {
            JsonObject m = req.member();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : req.store().where("bank_cards", c -> num(c, "member_id") == num(m, "member_id"))) {
                JsonObject row = c.deepCopy();
                row.remove("member_id");
                out.add(row);
            }
            return Reply.ok(obj("memberbank_list", out));
        });

        // member_addbank {member_session, memberbank_type "bank", memberbank_truename, memberbank_name, memberbank_no}.
        s.on("member_addbank", req -> {
            JsonObject m = req.member();
            String user = req.str("memberbank_truename", "").trim(), bank = req.str("memberbank_name", "").trim();
            String no = req.str("memberbank_no", "").replace(" ", "");
            if (user.isEmpty()) return Reply.fail(0, "请输入持卡人姓名");
            if (bank.isEmpty()) return Reply.fail(0, "请选择开户银行");
            if (!no.matches("\\d{12,19}")) return Reply.fail(0, "请输入正确的银行卡号");
            if (req.store().first("bank_cards", c -> num(c, "member_id") == num(m, "member_id") && no.equals(str(c, "memberbank_no"))) != null) {
                return Reply.fail(0, "该银行卡已绑定");
            }
            req.store().insert("bank_cards", "memberbank_id", obj("member_id", num(m, "member_id"), "memberbank_type",
                    req.str("memberbank_type", "bank"), "memberbank_truename", user, "memberbank_name", bank, "memberbank_no", no));
            return Reply.ok("绑定成功");
        });

        // member_dropbank {member_session, memberbank_id}.
        s.on("member_dropbank", req -> {
            req.store().remove("bank_cards", Views.own(req, "bank_cards", "memberbank_id", "memberbank_id", "银行卡不存在"));
            return Reply.ok("删除成功");
        });

        // bonus_list {member_session, page} -> data[] {bonus_id, bonus_type, bonus_name, bonus_blessing, receive_state (1
        // claimed by this member), receive_money, bonus_log[] (all this member's claims {bonus_id, bonus_name,
        // bonusreceive_time, bonusreceive_price}, newest first)}: the running red packets, paged.
        s.on("bonus_list", req -> {
            JsonObject m = req.member();
            Store st = req.store();
            List<JsonObject> log = new ArrayList<>(), out = new ArrayList<>();
            for (JsonObject r : Views.mine(st, "bonus_receive", num(m, "member_id"), "bonusreceive_time")) {
                log.add(obj("bonus_id", num(r, "bonus_id"), "bonus_name", str(st.find("bonus", "bonus_id", num(r, "bonus_id")), "bonus_name"),
                        "bonusreceive_time", lng(r, "bonusreceive_time"), "bonusreceive_price", money(dbl(r, "bonusreceive_price"))));
            }
            for (JsonObject b : st.where("bonus", WalletEndpoints::running)) {
                JsonObject mine = claim(st, b, m);
                out.add(obj("bonus_id", num(b, "bonus_id"), "bonus_type", str(b, "bonus_type"), "bonus_name", str(b, "bonus_name"),
                        "bonus_blessing", str(b, "bonus_blessing"), "receive_state", mine == null ? 0 : 1,
                        "receive_money", mine == null ? "" : money(dbl(mine, "bonusreceive_price")), "bonus_log", log));
            }
            return Reply.ok(req.page(out));
        });

        // receive_bonus {member_session, bonus_id, bonus_type}: claims a running packet once per member while any is left
        // (bonus_total_num); the money (bonus_min..bonus_max) goes to the balance and pd_log.
        s.on("receive_bonus", req -> {
            JsonObject m = req.member();
            Store st = req.store();
            JsonObject b = st.find("bonus", "bonus_id", req.intParam("bonus_id", 0));
            if (b == null || !running(b) || !str(b, "bonus_type").equals(req.str("bonus_type"))) return Reply.fail(0, "红包不存在或已结束");
            if (claim(st, b, m) != null) return Reply.fail(0, "您已经领过这个红包了");
            if (st.where("bonus_receive", r -> num(r, "bonus_id") == num(b, "bonus_id")).size() >= num(b, "bonus_total_num")) {
                return Reply.fail(0, "手慢了，红包已被抢完");
            }
            double min = dbl(b, "bonus_min"), yuan = Math.round((min + Math.random() * (dbl(b, "bonus_max") - min)) * 100) / 100.0;
            st.insert("bonus_receive", "rec_id", obj("bonus_id", num(b, "bonus_id"), "member_id", num(m, "member_id"),
                    "bonusreceive_price", yuan, "bonusreceive_time", Views.now()));
            Views.credit(st, m, yuan, "bonus", "领取红包: " + str(b, "bonus_name"));
            return Reply.ok("恭喜获得" + money(yuan) + "元");
        });
    }

    private static Reply log(Request req, String table, Predicate<JsonObject> test) {
        JsonObject m = req.member();
        List<JsonObject> rows = Views.mine(req.store(), table, num(m, "member_id"), "lg_addtime"), out = new ArrayList<>();
        rows.removeIf(test.negate());
        for (JsonObject r : req.page(rows)) {
            double yuan = dbl(r, "lg_av_amount");
            out.add(obj("lg_id", num(r, "lg_id"), "lg_desc", str(r, "lg_desc"), "lg_addtime", lng(r, "lg_addtime"),
                    "lg_av_amount", (yuan > 0 ? "+" : "") + money(yuan)));
        }
        return Reply.ok(obj("predeposit_list", out));
    }

    /** A withdrawal of pdc_amount (at most the balance) to that account: the balance drops at once ("cash", "pd_log"). */
    private static Reply cash(Request req, String bank, String no, String user) {
        JsonObject m = req.member();
        Store st = req.store();
        if (no == null || user == null) return Reply.fail(0, "请输入收款账号和姓名");
        double amount = Views.amount(req.str("pdc_amount"));
        if (amount > dbl(m, "available_predeposit") + 0.001) return Reply.fail(0, "可提现余额不足");
        long now = Views.now();
        JsonObject c = obj("member_id", num(m, "member_id"), "pdc_amount", amount, "pdc_bank_name", bank, "pdc_bank_no", no,
                "pdc_bank_user", user, "pdc_payment_state", 0, "pdc_add_time", now);
        c.addProperty("pdc_sn", String.format("%d%06d", now, st.insert("cash", "pdc_id", c)));
        Views.credit(st, m, -amount, "cash_apply", "申请提现到" + bank + "，提现单号: " + str(c, "pdc_sn"));
        return Reply.ok("提现申请已提交，请等待处理");
    }

    private static boolean running(JsonObject b) {
        return lng(b, "bonus_start_time") <= Views.now() && Views.now() <= lng(b, "bonus_end_time");
    }

    /** The member's claim of that packet, or null. */
    private static JsonObject claim(Store st, JsonObject b, JsonObject m) {
        return st.first("bonus_receive", r -> num(r, "bonus_id") == num(b, "bonus_id") && num(r, "member_id") == num(m, "member_id"));
    }
}
