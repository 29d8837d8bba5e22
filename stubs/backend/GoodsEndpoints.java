// Stand-in for the shop's backend server, for local runs and tests: one product's page (details,
// variants by spec) and endorsement tasks ("represents" table) started or joined from it, the
// member's task lists and a task's buyers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static backend.Json.dbl;
import static backend.Json.money;
import static backend.Json.num;
import static backend.Json.obj;
import static backend.Json.str;

final class GoodsEndpoints {
    static void register(ShopServer s) {
        // goods_details {member_session?, goods_id, page?} -> data {goods {goods row + attention_store, promotion_type,
        // gift_points, goods_profit_ptice, mobile_body, spec_name, spec_value, goods_spec}, goods_image[],
        // spec_list[] {goods_id, url}, store_list, goods_evaluate_info {all}, goods_represent_list[] (running
        // endorsements of the product; that page of them when page is sent), evaluategoodslist[] (newest 3 reviews)}.
        s.on("goods_details", req -> {
            Store st = req.store();
            JsonObject m = req.memberOrNull(), g = st.goods(req.intParam("goods_id", 0));
            if (g == null) return Reply.fail(0, "商品不存在");
            int goodsId = num(g, "goods_id"), common = num(g, "goods_commonid");
            JsonObject c = st.find("goods_common", "goods_commonid", common), shop = st.storeRow(num(g, "store_id"));
            JsonObject item = Views.goodsItem(st, g, m), names = new JsonObject(), values = new JsonObject(), chosen = new JsonObject();
            JsonObject specNames = c == null ? null : c.getAsJsonObject("spec_name"), specValues = c == null ? null : c.getAsJsonObject("spec_value");
            Set<Integer> mine = specIds(g);
            for (int i = 1; i <= 3; i++) {
                String k = "style" + i;
                JsonArray vals = specValues != null && specValues.has(k) ? specValues.getAsJsonArray(k) : new JsonArray();
                int sel = 0;
                for (int j = 0; j < vals.size(); j++) if (mine.contains(num(vals.get(j).getAsJsonObject(), "id"))) sel = j;
                names.addProperty(k, str(specNames, k));
                values.add(k, vals);
                chosen.add(k, obj("id", vals.size() == 0 ? 0 : num(vals.get(sel).getAsJsonObject(), "id"), "selected", sel));
            }
            JsonObject level = Views.level(st, m == null ? 0 : num(m, "member_points"));
            item.addProperty("attention_store", Views.followed(st, m, "store", num(g, "store_id")));
            item.addProperty("promotion_type", Views.groupbuyOf(st, goodsId) != null ? "groupbuy" : "");
            item.addProperty("gift_points", num(g, "gift_points"));
            item.addProperty("goods_profit_ptice", money(dbl(g, "goods_price") * num(level, "profit") / 100));
            item.addProperty("mobile_body", str(c, "mobile_body"));
            item.add("spec_name", names);
            item.add("spec_value", values);
            item.add("goods_spec", chosen);
            List<JsonObject> specList = new ArrayList<>();
            specList.add(obj("goods_id", goodsId, "url", str(g, "goods_image")));
            for (JsonObject v : st.where("goods", r -> num(r, "goods_commonid") == common && r != g)) {
                specList.add(obj("goods_id", num(v, "goods_id"), "url", str(v, "goods_image")));
            }
            JsonArray images = c != null && c.has("images") ? c.getAsJsonArray("images").deepCopy() : new JsonArray();
            if (images.size() == 0) images.add(str(g, "goods_image"));
            List<JsonObject> reps = new ArrayList<>(), revs = new ArrayList<>(), all = Views.reviews(st, common);
            for (JsonObject r : st.where("represents", r -> num(r, "represent_state") == 1 && sameProduct(st, num(r, "goods_id"), common))) {
                reps.add(Views.represent(st, r, m));
            }
            for (JsonObject r : all.subList(0, Math.min(3, all.size()))) revs.add(Views.review(st, r));
            return Reply.ok(obj("goods", item, "goods_image", images, "spec_list", specList,
                    "store_list", obj("store_id", num(shop, "store_id"), "store_name", str(shop, "store_name"),
                            "store_qq", str(shop, "store_qq"), "store_ww", str(shop, "store_ww"), "store_phone", str(shop, "store_phone")),
                    "goods_evaluate_info", obj("all", all.size()),
                    "goods_represent_list", req.str("page") == null ? reps : req.page(reps), "evaluategoodslist", revs));
        });

        // goods_specification {style_id "[id1,id2,id3]", goods_commonid} -> data {goods_id, goods_name, goods_storage,
        // goods_price, goods_promotion_price}: the variant of the product with exactly those spec value ids
        // (ids <= 0 and "null" stand for an empty spec group and are left out).
        s.on("goods_specification", req -> {
            String style = req.str("style_id");
            if (style == null) return Reply.fail(0, "请选择规格");
            Set<Integer> want = new HashSet<>();
            for (String p : style.replaceAll("[\\[\\]\\s]", "").split(",")) {
                if (p.matches("\\d+") && Integer.parseInt(p) > 0) want.add(Integer.parseInt(p));
            }
            int common = req.intParam("goods_commonid", 0);
            JsonObject g = req.store().first("goods", r -> num(r, "goods_commonid") == common && specIds(r).equals(want));
            if (g == null) return Reply.fail(0, "该规格的商品不存在");
            return Reply.ok(obj("goods_id", num(g, "goods_id"), "goods_name", str(g, "goods_name"), "goods_storage", num(g, "goods_storage"),
                    "goods_price", money(dbl(g, "goods_price")), "goods_promotion_price", money(Views.salePrice(req.store(), g))));
        });

        // createtask {member_session, goods_id, quantity, represent_id? (join that running task)} -> data = the task
        // (Views.represent: represent_id, represent_link, represent_limit, diff_limit...). A member's running task for
        // the same goods is answered again instead of a second one.
        s.on("createtask", req -> {
            JsonObject m = req.member();
            Store st = req.store();
            JsonObject g = st.goods(req.intParam("goods_id", 0));
            if (g == null) return Reply.fail(0, "商品不存在");
            int me = num(m, "member_id"), goodsId = num(g, "goods_id"), qty = req.intParam("quantity", 1), pid = req.intParam("represent_id", 0);
            if (qty < 1) return Reply.fail(0, "代言数量至少为1");
            if (pid != 0) {
                JsonObject p = st.find("represents", "represent_id", pid);
                if (p == null || num(p, "represent_state") != 1) return Reply.fail(0, "该代言任务已结束");
                if (num(p, "member_id") == me) return Reply.fail(0, "不能参与自己发起的代言");
                if (!sameProduct(st, num(p, "goods_id"), num(g, "goods_commonid"))) return Reply.fail(0, "商品与代言任务不符");
            }
            JsonObject r = st.first("represents", x -> num(x, "member_id") == me && num(x, "goods_id") == goodsId && num(x, "represent_state") == 1);
            if (r != null) return Reply.ok("您已在代言该商品", Views.represent(st, r, m));
            r = obj("represent_pid", pid, "member_id", me, "goods_id", goodsId, "represent_limit", qty, "represent_state", 1,
                    "createtime", System.currentTimeMillis() / 1000, "completetime", 0);
            st.insert("represents", "represent_id", r);
            return Reply.ok("代言成功", Views.represent(st, r, m));
        });

        // represent {member_session, represent_state (0 closed, 1 running, 2 done, 3 failed), page} -> data[] tasks
        // (Views.represent) of the member in that state, newest first, paged.
        s.on("represent", req -> {
            JsonObject m = req.member();
            Store st = req.store();
            int state = req.intParam("represent_state", 1);
            List<JsonObject> rows = Views.mine(st, "represents", num(m, "member_id"), "createtime"), out = new ArrayList<>();
            rows.removeIf(r -> num(r, "represent_state") != state);
            for (JsonObject r : req.page(rows)) out.add(Views.represent(st, r, m));
            return Reply.ok(out);
        });

        // totaltask {member_session, represent_id (a task's represent_pid)} -> data = that parent task (Views.represent).
        s.on("totaltask", req -> {
            JsonObject m = req.member(), r = req.store().find("represents", "represent_id", req.intParam("represent_id", 0));
            return r == null ? Reply.fail(0, "总任务不存在") : Reply.ok(Views.represent(req.store(), r, m));
        });

        // buy_details {member_session, represent_id, goods_id, page} -> data[] {buyer_name, goods_quantity, createtime
        // (payment time), points_level_name}: the paid orders made through that task, newest first, paged.
        s.on("buy_details", req -> {
            req.member();
            Store st = req.store();
            int rid = req.intParam("represent_id", 0);
            List<JsonObject> orders = st.where("orders", o -> num(o, "represent_id") == rid && num(o, "order_state") >= 20 && num(o, "order_state") <= 40);
            orders.sort((a, b) -> Long.compare(Json.lng(b, "payment_time"), Json.lng(a, "payment_time")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : req.page(orders)) {
                JsonObject buyer = st.member(num(o, "member_id"));
                int n = 0;
                for (JsonObject og : st.where("order_goods", x -> num(x, "order_id") == num(o, "order_id"))) n += num(og, "goods_num");
                out.add(obj("buyer_name", str(buyer, "member_nickname"), "goods_quantity", String.valueOf(n), "createtime", Json.lng(o, "payment_time"),
                        "points_level_name", str(Views.level(st, num(buyer, "member_points")), "level_name")));
            }
            return Reply.ok(out);
        });
    }

    /** The spec value ids of a goods row (its "spec" array). */
    static Set<Integer> specIds(JsonObject g) {
        Set<Integer> ids = new HashSet<>();
        if (g.has("spec")) for (JsonElement e : g.getAsJsonArray("spec")) ids.add(e.getAsInt());
        return ids;
    }

    private static boolean sameProduct(Store st, int goodsId, int commonId) {
        return num(st.goods(goodsId), "goods_commonid") == commonId;
    }
}
