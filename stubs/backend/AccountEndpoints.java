// Stand-in for the shop's backend server, for local runs and tests: sign-in, sign-out, the
// member's own profile (the "me" tab) and the account settings (SMS codes, passwords, phone and
// e-mail, nickname, referrer, real-name verification, customer service).
package backend;

import com.google.gson.JsonObject;

import static backend.Json.dbl;
import static backend.Json.lng;
import static backend.Json.money;
import static backend.Json.num;
import static backend.Json.obj;
import static backend.Json.str;

final class AccountEndpoints {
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

        // smssend {sms_mobile}: makes a 6-digit code for that phone, valid 10 minutes, once ("sms_codes"; a new one
        // replaces the old). No SMS leaves: the code goes to stderr and to ShopServer.lastSmsCode(phone).
        s.on("smssend", req -> {
            String phone = req.str("sms_mobile", "").trim();
            Store st = req.store();
            if (!phone.matches(Views.PHONE)) return Reply.fail(0, "请输入正确的手机号");
            String code = String.format("%06d", Long.parseLong(st.token().substring(0, 8), 16) % 1000000);
            st.table("sms_codes").removeIf(r -> phone.equals(str(r, "mobile")));
            st.table("sms_codes").add(obj("mobile", phone, "code", code, "time", Views.now(), "used", 0));
            System.err.println("SMS code for " + phone + ": " + code);
            return Reply.ok("验证码已发送");
        });

        // edit_auth {member_session, type "modify_pwd", modify_mobile, sms_captcha, modify_edit_pwd1, modify_edit_pwd2}
        // sets the login password (what login checks); {..., type "modify_paypwd", modify_mobile, sms_captcha,
        // modify_edit_paypwd} the pay password (what pay_money checks). modify_mobile must be the member's phone.
        s.on("edit_auth", req -> {
            JsonObject m = req.member();
            String type = req.str("type", ""), pwd;
            if (type.equals("modify_pwd")) {
                pwd = req.str("modify_edit_pwd1", "");
                if (pwd.length() < 6 || pwd.length() > 20) return Reply.fail(0, "密码长度为6-20位");
                if (!pwd.equals(req.str("modify_edit_pwd2"))) return Reply.fail(0, "两次输入的密码不一致");
            } else if (type.equals("modify_paypwd")) {
                pwd = req.str("modify_edit_paypwd", "");
                if (!pwd.matches("\\d{6}")) return Reply.fail(0, "支付密码为6位数字");
            } else {
                return Reply.fail(0, "不支持的操作");
            }
            if (!str(m, "member_mobile").equals(req.str("modify_mobile"))) return Reply.fail(0, "请输入您绑定的手机号");
            checkCode(req, str(m, "member_mobile"));
            m.addProperty(type.equals("modify_pwd") ? "password" : "pay_password", pwd);
            return Reply.ok("修改成功");
        });

        // bindingpm {member_session, member_nickname} sets the nickname; {member_session, phone, sms_captcha, mail?}
        // binds that phone (the login phone from then on) and the e-mail.
        s.on("bindingpm", req -> {
            JsonObject m = req.member();
            if (req.params().containsKey("member_nickname")) {
                String nick = req.str("member_nickname", "").trim();
                if (nick.isEmpty() || nick.length() > 20) return Reply.fail(0, "昵称为1-20个字");
                m.addProperty("member_nickname", nick);
                return Reply.ok("修改成功");
            }
            String phone = req.str("phone", "").trim(), mail = req.str("mail", "").trim();
            if (!phone.matches(Views.PHONE)) return Reply.fail(0, "请输入正确的手机号");
            if (req.store().first("members", r -> r != m && phone.equals(str(r, "member_mobile"))) != null) return Reply.fail(0, "该手机号已被其他账号绑定");
            if (!mail.isEmpty() && !mail.matches(Views.EMAIL)) return Reply.fail(0, "请输入正确的邮箱");
            checkCode(req, phone);
            m.addProperty("member_mobile", phone);
            m.addProperty("member_mobilebind", "1");
            if (!mail.isEmpty()) m.addProperty("member_email", mail);
            return Reply.ok("绑定成功");
        });

        // binding_code {member_session, referral_code}: binds the member whose inviter_mycode it is as referrer, once.
        s.on("binding_code", req -> {
            JsonObject m = req.member();
            String code = req.str("referral_code", "").trim();
            if (num(m, "inviter_id") != 0) return Reply.fail(0, "已绑定推荐人");
            JsonObject ref = code.isEmpty() ? null : req.store().first("members", r -> code.equalsIgnoreCase(str(r, "inviter_mycode")));
            if (ref == null) return Reply.fail(0, "推荐码不存在");
            if (ref == m || num(ref, "inviter_id") == num(m, "member_id")) return Reply.fail(0, "不能绑定自己或自己的粉丝");
            m.addProperty("inviter_id", num(ref, "member_id"));
            return Reply.ok("绑定成功");
        });

        // verification {member_session}: by member_auth_state: "0" -> 1000 (go verify), "2" (refused) -> 500 (again),
        // "1" -> 0 (under review), "3" -> 1 (verified).
        s.on("verification", req -> {
            String state = str(req.member(), "member_auth_state");
            if (state.equals("3")) return Reply.ok("您已通过实名认证");
            if (state.equals("1")) return Reply.fail(0, "实名认证审核中");
            return state.equals("2") ? Reply.fail(500, "实名认证未通过，请重新提交") : Reply.fail(1000, "请进行实名认证");
        });

        // add_verification {member_session, member_truename, member_idcard}: a well-formed ID number (with a right check
        // digit) verifies the member at once (member_auth_state "3").
        s.on("add_verification", req -> {
            JsonObject m = req.member();
            String name = req.str("member_truename", "").trim(), id = req.str("member_idcard", "").trim().toUpperCase();
            if (str(m, "member_auth_state").equals("3")) return Reply.fail(0, "您已通过实名认证");
            if (name.isEmpty()) return Reply.fail(0, "请输入真实姓名");
            if (!idCard(id)) return Reply.fail(0, "身份证号码有误");
            m.addProperty("member_truename", name);
            m.addProperty("member_idcard", id);
            m.addProperty("member_auth_state", "3");
            return Reply.ok("实名认证成功");
        });

        // platformqq -> data {site_qq, site_wx, site_tel400, site_phone} (the seed's "site").
        s.on("platformqq", req -> Reply.ok(req.store().object("site")));
    }

    /** A resident ID number (17 digits and a check digit, ISO 7064 MOD 11-2). */
    private static boolean idCard(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** Checks sms_captcha against the code last sent to that phone and uses it up; ends the handler otherwise. */
    private static void checkCode(Request req, String phone) {
        JsonObject r = req.store().first("sms_codes", x -> phone.equals(str(x, "mobile")));
        if (r == null || num(r, "used") == 1 || Views.now() - lng(r, "time") > 600) throw Reply.halt(0, "请先获取验证码");
        if (!str(r, "code").equals(req.str("sms_captcha"))) throw Reply.halt(0, "验证码错误");
        r.addProperty("used", 1);
    }
}
