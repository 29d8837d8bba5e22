// Stand-in for the shop's backend server, for local runs and tests: following stores and goods, and
// the member's followed stores and goods (the follow tab), from the "favorites" table.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Json.lng;
import static backend.Json.num;
import static backend.Json.obj;
import static backend.Json.str;

final class FollowEndpoints {
    static void register(ShopServer s) {
        // favoritesstore / favoritesgoods {member_session, fid}: follow, or unfollow when already
        // followed; msg "关注成功" or "取消成功" (the callers set their label from it).
        s.on("favoritesstore", req -> toggle(req, "store"));
        s.on("favoritesgoods", req -> toggle(req, "goods"));

        // fslist {member_session, page} -> data.favorites_list[] {fav_id, fav_time, store {store_id, store_name, store_logo}}.
        s.on("fslist", req -> {
            JsonObject m = req.member();
            Store st = req.store();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : req.page(follows(st, num(m, "member_id"), "store"))) {
                JsonObject shop = st.storeRow(num(f, "fav_id"));
                out.add(obj("fav_id", num(f, "fav_id"), "fav_time", lng(f, "fav_time"), "store", obj(
                        "store_id", num(shop, "store_id"),
                        "store_name", str(shop, "store_name"),
                        "store_logo", str(shop, "store_logo"))));
            }
            return Reply.ok(obj("favorites_list", out));
        });

        // fglist {member_session, page} -> data.favorites_list[] {fav_id, fav_time, goods {goods_id, goods_name, goods_image, ...}}.
        s.on("fglist", req -> {
            JsonObject m = req.member();
            Store st = req.store();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : req.page(follows(st, num(m, "member_id"), "goods"))) {
                out.add(obj("fav_id", num(f, "fav_id"), "fav_time", lng(f, "fav_time"),
                        "goods", Views.goodsItem(st, st.goods(num(f, "fav_id")), m)));
            }
            return Reply.ok(obj("favorites_list", out));
        });
    }

    private static Reply toggle(Request req, String type) {
        JsonObject m = req.member();
        Store st = req.store();
        int me = num(m, "member_id"), fid = req.intParam("fid", 0);
        if (target(st, type, fid) == null) return Reply.fail(0, "store".equals(type) ? "店铺不存在" : "商品不存在");
        JsonObject f = st.follow(me, type, fid);
        if (f != null) {
            st.remove("favorites", f);
            return Reply.ok("取消成功");
        }
        st.table("favorites").add(obj("member_id", me, "fav_type", type, "fav_id", fid, "fav_time", System.currentTimeMillis() / 1000));
        return Reply.ok("关注成功");
    }

    private static JsonObject target(Store st, String type, int id) {
        return "store".equals(type) ? st.storeRow(id) : st.goods(id);
    }

    /** A member's follows of one type whose target still exists, newest first. */
    static List<JsonObject> follows(Store st, int memberId, String type) {
        List<JsonObject> rows = st.where("favorites", f -> num(f, "member_id") == memberId
                && type.equals(str(f, "fav_type")) && target(st, type, num(f, "fav_id")) != null);
        rows.sort((a, b) -> Long.compare(lng(b, "fav_time"), lng(a, "fav_time")));
        return rows;
    }
}
