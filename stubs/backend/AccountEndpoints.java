// Stand-in for the shop's backend server, for local runs and tests: sign-in, sign-out and the
// member's own profile (the "me" tab).
package backend;

import com.google.gson.JsonObject;

import static backend.Json.dbl;
import static backend.Json.money;
import static backend.Json.num;
import static backend.Json.obj;
import static backend.Json.str;

final class AccountEndpoints {
    private AccountEndpoints() {
    }

    static void register(ShopServer s) {
        // login {phone, password} -> data {member_session, member_id}; designed for the new LoginActivity.
        s.on("login", req -> {
            String phone = req.str("phone"), password = req.str("password");
            if (phone == null || password == null) return Reply.fail(0, "请输入手机号和密码");
            JsonObject m = req.store().first("members", r -> phone.equals(str(r, "member_mobile")));
            if (m == null || !password.equals(str(m, "password"))) return Reply.fail(0, "手机号或密码错误");
            String token = req.store().newSession(num(m, "member_id"));
            return Reply.ok("登录成功", obj("member_session", token, "member_id", num(m, "member_id")));
        });

        // outlogin {member_session}: ends that session; the token answers 400 afterwards.
        s.on("outlogin", req -> {
            req.member();
            req.store().endSession(req.str("member_session"));
            return Reply.ok("退出成功");
        });

        // member {member_session} -> data.home_member_info (MeFragment).
        s.on("member", req -> {
            JsonObject m = req.member();
            Store st = req.store();
            int id = num(m, "member_id");
            int points = num(m, "member_points");
            JsonObject level = Views.level(st, points);
            JsonObject next = Views.nextLevel(st, level);
            int unread = st.where("messages", r -> num(r, "member_id") == id && num(r, "is_read") == 0).size();
            int represents = st.where("represents", r -> num(r, "member_id") == id).size();
            int fans = st.where("members", r -> num(r, "inviter_id") == id).size();
            JsonObject info = obj(
                    "member_id", id,
                    "member_name", str(m, "member_name"),
                    "member_nickname", str(m, "member_nickname"),
                    "member_avatar", str(m, "member_avatar"),
                    "member_mobile", str(m, "member_mobile"),
                    "member_mobilebind", str(m, "member_mobilebind"),
                    "member_email", str(m, "member_email"),
                    "member_auth_state", str(m, "member_auth_state"),
                    "member_salesperson", str(m, "member_salesperson"),
                    "member_points", String.valueOf(points),
                    "points_level", num(level, "level"),
                    "points_level_name", str(level, "level_name"),
                    "points_level_profit2", num(level, "profit"),
                    "upgrade", obj("level", num(next, "level"), "level_name", str(next, "level_name"),
                            "integral_min", num(next, "integral_min")),
                    "available_predeposit", money(dbl(m, "available_predeposit")),
                    "member_brokerage", money(dbl(m, "member_brokerage")),
                    "message_count", unread,
                    "represent_total", represents,
                    "inviter_num", fans,
                    "inviter_mycode", str(m, "inviter_mycode"),
                    "inviter_id", String.valueOf(num(m, "inviter_id")));
            return Reply.ok(obj("home_member_info", info));
        });

        // member_appadvlist -> data.member_appadvlist: the me tab's banner (same for everyone, so no session check).
        s.on("member_appadvlist", req -> Reply.ok(obj("member_appadvlist", Views.advs(req.store(), "member"))));
    }
}
