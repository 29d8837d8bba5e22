// Stand-in for the shop's backend server, for local runs and tests: the me tab's member actions
// (merchant and salesperson applications, fans, invite link, system messages) and the photo
// uploads: qiniutoken hands out a key and a token ("uploads"), qiniu_upload stands in for the Qiniu
// cloud (the app's Qiniu stand-in posts there) and serves the file at {base}img/<key> after.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static backend.Json.lng;
import static backend.Json.num;
import static backend.Json.obj;
import static backend.Json.str;

final class MemberEndpoints {
    static void register(ShopServer s) {
        // store_exit_application {member_session}: 1 when the member may apply to open a store, else the reason.
        s.on("store_exit_application", req -> {
            JsonObject m = req.member();
            return req.store().first("store_joinin", j -> num(j, "member_id") == num(m, "member_id")) != null
                    ? Reply.fail(0, "您已提交入驻申请，请耐心等待审核") : Reply.ok("可以申请入驻");
        });

        // store_application {member_session, company_type (company|unit), company_name, company_province_id,
        // company_city_id, company_area_id?, company_address_detail, contacts_name, contacts_phone, contacts_email}:
        // one application per member, kept in "store_joinin" (joinin_state 10 = under review).
        s.on("store_application", req -> {
            JsonObject m = req.member();
            Store st = req.store();
            String type = req.str("company_type", ""), phone = req.str("contacts_phone", ""), mail = req.str("contacts_email", "");
            if (st.first("store_joinin", j -> num(j, "member_id") == num(m, "member_id")) != null) return Reply.fail(0, "您已提交过入驻申请");
            if (!type.equals("company") && !type.equals("unit")) return Reply.fail(0, "入驻类型有误");
            for (String k : Arrays.asList("company_name", "company_address_detail", "contacts_name")) {
                if (req.str(k, "").trim().isEmpty()) return Reply.fail(0, "请填写完整的入驻信息");
            }
            if (req.intParam("company_city_id", 0) == 0) return Reply.fail(0, "请选择所在地区");
            if (!phone.trim().matches(Views.PHONE)) return Reply.fail(0, "请填写正确的联系人手机号");
            if (!mail.trim().matches(Views.EMAIL)) return Reply.fail(0, "请填写正确的联系人邮箱");
            JsonObject j = obj("member_id", num(m, "member_id"), "joinin_state", 10, "add_time", Views.now());
            for (String k : Arrays.asList("company_type", "company_name", "company_province_id", "company_city_id", "company_area_id",
                    "company_address_detail", "contacts_name", "contacts_phone", "contacts_email")) j.addProperty(k, req.str(k, "").trim());
            st.insert("store_joinin", "joinin_id", j);
            return Reply.ok("提交成功，请等待审核");
        });

        // apply_salesperson {member_session}: makes the member a salesperson (member_salesperson "1"). Both callers
        // take status_code 200 for success.
        s.on("apply_salesperson", req -> {
            JsonObject m = req.member();
            if (!"0".equals(str(m, "member_salesperson"))) return Reply.fail(0, "您已经是销客了");
            m.addProperty("member_salesperson", "1");
            return Reply.fail(200, "恭喜您成为销客");
        });

        // qiniutoken {member_session, orgion "avatar"}, qiniutoken_other {member_session, orgion "refund" |
        // "geval_image"} -> data {token, pic_path (the upload key), pic_name (the same key, what the app sends back)}.
        s.on("qiniutoken", req -> token(req, "avatar"));
        s.on("qiniutoken_other", req -> token(req, "refund", "geval_image"));

        // qiniu_upload (multipart: file, key, token) -> {"key", "hash"}, or HTTP 4xx {"error"} for an unknown or
        // expired token, a key other than the token's, or no file. The file is then served at {base}img/<key>.
        s.on("qiniu_upload", req -> {
            String token = req.str("token", ""), key = req.str("key", "");
            Request.Upload file = req.file("file");
            JsonObject u = req.store().first("uploads", r -> token.equals(str(r, "token")));
            if (u == null || Views.now() - lng(u, "time") > 3600) return Reply.raw(401, obj("error", "bad token"));
            if (!key.equals(str(u, "key"))) return Reply.raw(403, obj("error", "key doesn't match with scope"));
            if (file == null || file.bytes.length == 0) return Reply.raw(400, obj("error", "file is empty"));
            req.server().putImage("/img/" + key, file.bytes);
            u.addProperty("uploaded", 1);
            return Reply.raw(200, obj("key", key, "hash", String.format("%08x", Arrays.hashCode(file.bytes))));
        });

        // edit_avatar {member_session, avatar_url (the pic_name of an uploaded avatar)}: member_avatar becomes its URL.
        s.on("edit_avatar", req -> {
            JsonObject m = req.member();
            if (req.str("avatar_url") == null) return Reply.fail(0, "请先上传头像");
            m.addProperty("member_avatar", Views.picture(req, m, "avatar_url"));
            return Reply.ok("头像修改成功");
        });

        // my_subordinate {member_session, page} -> data {inviter_count, subordinate_list[] {member_id, member_name,
        // member_avatar, member_points}}: the members whose referrer is this member, paged.
        s.on("my_subordinate", req -> {
            JsonObject m = req.member();
            List<JsonObject> fans = req.store().where("members", r -> num(r, "inviter_id") == num(m, "member_id")), out = new ArrayList<>();
            for (JsonObject f : req.page(fans)) {
                out.add(obj("member_id", num(f, "member_id"), "member_name", str(f, "member_nickname"),
                        "member_avatar", str(f, "member_avatar"), "member_points", String.valueOf(num(f, "member_points"))));
            }
            return Reply.ok(obj("inviter_count", fans.size(), "subordinate_list", out));
        });

        // app_share {member_session} -> data {app_url (download link carrying the member's referral code), app_share (text)}.
        s.on("app_share", req -> {
            JsonObject m = req.member();
            String code = str(m, "inviter_mycode");
            return Reply.ok(obj("app_url", str(req.store().object("site"), "app_url") + "?inviter_code=" + code,
                    "app_share", str(m, "member_nickname") + "邀请您加入优选商城，推荐码: " + code));
        });

        // personalmsg {member_session, page} -> data.message_array[] {message_id, message_body, message_time, is_read}, newest first.
        s.on("personalmsg", req -> {
            JsonObject m = req.member();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : req.page(Views.mine(req.store(), "messages", num(m, "member_id"), "message_time"))) {
                out.add(obj("message_id", num(r, "message_id"), "message_body", str(r, "message_body"),
                        "message_time", String.valueOf(lng(r, "message_time")), "is_read", num(r, "is_read")));
            }
            return Reply.ok(obj("message_array", out));
        });

        // showmsgcommon {member_session, message_id}: marks the message read (member's message_count drops).
        s.on("showmsgcommon", req -> {
            Views.own(req, "messages", "message_id", "message_id", "消息不存在").addProperty("is_read", 1);
            return Reply.ok("已读");
        });
    }

    /** Hands out an upload key and token for one of the allowed orgion values and remembers them in "uploads". */
    private static Reply token(Request req, String... orgions) {
        JsonObject m = req.member();
        Store st = req.store();
        String orgion = req.str("orgion", "");
        if (!Arrays.asList(orgions).contains(orgion)) return Reply.fail(0, "不支持的上传类型");
        String token = st.token(), key = orgion + "/" + num(m, "member_id") + "/" + token.substring(0, 12);
        st.table("uploads").add(obj("token", token, "key", key, "member_id", num(m, "member_id"), "orgion", orgion,
                "time", Views.now(), "uploaded", 0));
        return Reply.ok(obj("token", token, "pic_path", key, "pic_name", key));
    }
}
