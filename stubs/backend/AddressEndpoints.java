// Stand-in for the shop's backend server, for local runs and tests: the member's delivery
// addresses ("addresses" table) and the offpay hashes an order needs for the picked address.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Json.num;
import static backend.Json.obj;
import static backend.Json.str;

final class AddressEndpoints {
    static void register(ShopServer s) {
        // address_index {member_session} -> data.address_list[] {address_id, address_realname, address_mob_phone,
        // area_info, address_detail, province_id, city_id, area_id, is_default}: the default first, then newest first.
        s.on("address_index", req -> {
            JsonObject m = req.member();
            List<JsonObject> rows = req.store().where("addresses", a -> num(a, "member_id") == num(m, "member_id"));
            rows.sort((a, b) -> num(a, "is_default") != num(b, "is_default") ? num(b, "is_default") - num(a, "is_default")
                    : num(b, "address_id") - num(a, "address_id"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : rows) {
                JsonObject row = a.deepCopy();
                row.remove("member_id");
                out.add(row);
            }
            return Reply.ok(obj("address_list", out));
        });

        // add_address_two {member_session, true_name, mob_phone, province_id?, city_id?, area_id?, area_info, address, is_default}.
        s.on("add_address_two", req -> {
            JsonObject m = req.member(), a = obj("member_id", num(m, "member_id"));
            fill(req, a);
            req.store().insert("addresses", "address_id", a);
            return Reply.ok("添加成功");
        });

        // edit_address {member_session, address_id, same fields as add_address_two}: region ids not sent are kept.
        s.on("edit_address", req -> {
            fill(req, own(req));
            return Reply.ok("修改成功");
        });

        // del_address {member_session, address_id}.
        s.on("del_address", req -> {
            req.store().remove("addresses", own(req));
            return Reply.ok("删除成功");
        });

        // change_addr {member_session, freight_hash (of a buy_step), city_id, area_id} -> data {offpay_hash,
        // offpay_hash_batch}: tokens (kept in "offpay") that commit_order_pay checks.
        s.on("change_addr", req -> {
            JsonObject m = req.member();
            Store st = req.store();
            int me = num(m, "member_id");
            String freight = req.str("freight_hash", "");
            if (st.first("checkouts", c -> num(c, "member_id") == me && freight.equals(str(c, "freight_hash"))) == null) {
                return Reply.fail(0, "请先选择要购买的商品");
            }
            if (req.intParam("city_id", 0) == 0) return Reply.fail(0, "地区有误");
            JsonObject o = obj("member_id", me, "freight_hash", freight, "city_id", req.intParam("city_id", 0),
                    "area_id", req.intParam("area_id", 0), "offpay_hash", st.token(), "offpay_hash_batch", st.token());
            st.table("offpay").add(o);
            return Reply.ok(obj("offpay_hash", str(o, "offpay_hash"), "offpay_hash_batch", str(o, "offpay_hash_batch")));
        });
    }

    /** The signed-in member's address named by address_id; ends the handler otherwise. */
    private static JsonObject own(Request req) {
        return Views.own(req, "addresses", "address_id", "address_id", "收货地址不存在");
    }

    /** Checks the form and writes it into the address row; is_default=1 clears the member's other default. */
    private static void fill(Request req, JsonObject a) {
        String name = req.str("true_name"), phone = req.str("mob_phone"), info = req.str("area_info"), detail = req.str("address");
        int province = req.intParam("province_id", num(a, "province_id")), city = req.intParam("city_id", num(a, "city_id"));
        if (name == null || name.trim().isEmpty()) throw Reply.halt(0, "请填写收货人姓名");
        if (phone == null || !phone.trim().matches(Views.PHONE)) throw Reply.halt(0, "请填写正确的手机号码");
        if (city == 0 || info == null) throw Reply.halt(0, "请选择所在地区");
        if (detail == null || detail.trim().isEmpty()) throw Reply.halt(0, "请填写详细地址");
        a.addProperty("address_realname", name.trim());
        a.addProperty("address_mob_phone", phone.trim());
        a.addProperty("province_id", province);
        a.addProperty("city_id", city);
        a.addProperty("area_id", req.str("city_id") != null ? req.intParam("area_id", 0) : num(a, "area_id"));
        a.addProperty("area_info", info);
        a.addProperty("address_detail", detail.trim());
        a.addProperty("is_default", req.intParam("is_default", 0) == 1 ? 1 : 0);
        if (num(a, "is_default") == 1) {
            for (JsonObject o : req.store().where("addresses", o -> num(o, "member_id") == num(a, "member_id") && o != a)) o.addProperty("is_default", 0);
        }
    }
}
