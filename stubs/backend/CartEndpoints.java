// Stand-in for the shop's backend server, for local runs and tests: the member's cart (the cart
// tab and "add to cart"), from the "cart" table. Quantities never pass the goods' stock.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Json.dbl;
import static backend.Json.money;
import static backend.Json.num;
import static backend.Json.obj;
import static backend.Json.str;

final class CartEndpoints {
    static void register(ShopServer s) {
        // cart {member_session} -> data.store_cart_list[] (one row per cart line, oldest first).
        s.on("cart", req -> {
            JsonObject m = req.member();
            Store st = req.store();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : st.where("cart", r -> num(r, "member_id") == num(m, "member_id"))) {
                JsonObject g = st.goods(num(c, "goods_id"));
                if (g != null) out.add(cartRow(st, c, g));
            }
            return Reply.ok(obj("store_cart_list", out));
        });

        // addcart {member_session, goods_id, quantity} adds to the member's line of that goods (or a new line).
        s.on("addcart", req -> {
            JsonObject m = req.member();
            Store st = req.store();
            JsonObject g = st.goods(req.intParam("goods_id", 0));
            if (g == null) return Reply.fail(0, "商品不存在");
            int me = num(m, "member_id"), qty = req.intParam("quantity", 1);
            JsonObject c = st.first("cart", r -> num(r, "member_id") == me && num(r, "goods_id") == num(g, "goods_id"));
            int total = qty + num(c, "goods_num");
            if (qty < 1) return Reply.fail(0, "购买数量有误");
            if (total > num(g, "goods_storage")) return Reply.fail(0, "库存不足");
            if (c == null) st.insert("cart", "cart_id", obj("member_id", me, "goods_id", num(g, "goods_id"), "goods_num", total));
            else c.addProperty("goods_num", total);
            return Reply.ok("加入购物车成功");
        });

        // upcart {member_session, cart_id, quantity} -> data {cart_id, goods_num}: sets a line's quantity (1..stock).
        s.on("upcart", req -> {
            JsonObject c = own(req), g = req.store().goods(num(c, "goods_id"));
            int qty = req.intParam("quantity", 0);
            if (qty < 1) return Reply.fail(0, "商品不能再减少了");
            if (g == null || qty > num(g, "goods_storage")) return Reply.fail(0, "库存不足");
            c.addProperty("goods_num", qty);
            return Reply.ok("修改成功", obj("cart_id", num(c, "cart_id"), "goods_num", qty));
        });

        // delcart {member_session, cart_id} removes a line.
        s.on("delcart", req -> {
            req.store().remove("cart", own(req));
            return Reply.ok("删除成功");
        });
    }

    /** The signed-in member's cart line named by cart_id; ends the handler otherwise. */
    private static JsonObject own(Request req) {
        return Views.own(req, "cart", "cart_id", "cart_id", "购物车中没有该商品");
    }

    /** A cart line (or a buy-now line {cart_id = goods_id, goods_num}) as the cart list and buy_step read it. */
    static JsonObject cartRow(Store st, JsonObject cart, JsonObject g) {
        JsonObject shop = st.storeRow(num(g, "store_id"));
        return obj(
                "cart_id", num(cart, "cart_id"),
                "goods_id", num(g, "goods_id"),
                "goods_name", str(g, "goods_name"),
                "goods_image", str(g, "goods_image"),
                "goods_image_url", str(g, "goods_image"),
                "goods_price", money(dbl(g, "goods_price")),
                "goods_promotion_price", money(Views.salePrice(st, g)),
                "goods_num", num(cart, "goods_num"),
                "goods_storage", num(g, "goods_storage"),
                "store_id", num(g, "store_id"),
                "store_name", str(shop, "store_name"));
    }
}
