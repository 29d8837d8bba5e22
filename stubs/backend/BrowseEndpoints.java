// Stand-in for the shop's backend server, for local runs and tests: the public browsing
// endpoints (home page, categories, regions, recommended goods, search, star merchants, media
// picks, ranking, group-buys, reviews, store credentials).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static backend.Json.num;
import static backend.Json.obj;
import static backend.Json.str;

final class BrowseEndpoints {
    static void register(ShopServer s) {
        // app_home -> data.index_data {index_adv_1_list (home banners), groupbuy_list (running group-buys)}.
        s.on("app_home", req -> Reply.ok(obj("index_data", obj(
                "index_adv_1_list", Views.advs(req.store(), "home"),
                "groupbuy_list", Views.groupbuys(req.store())))));

        // select_res {type="goodsclass", pid} -> data[] {gc_id, gc_name}: the classes under pid (0 = top level).
        s.on("select_res", req -> {
            if (!"goodsclass".equals(req.str("type", "goodsclass"))) return Reply.fail(0, "不支持的类型");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : children(req.store(), req.intParam("pid", 0))) out.add(classItem(c));
            return Reply.ok(out);
        });

        // andgoodsclass -> data.floor_block[] {name, goodsclass3[] {gc_id, gc_name, gc_pic}}: top classes and their subs.
        s.on("andgoodsclass", req -> {
            Store st = req.store();
            List<JsonObject> floors = new ArrayList<>();
            for (JsonObject top : children(st, 0)) {
                List<JsonObject> subs = new ArrayList<>();
                for (JsonObject c : children(st, num(top, "gc_id"))) subs.add(classItem(c));
                floors.add(obj("gc_id", num(top, "gc_id"), "name", str(top, "gc_name"), "goodsclass3", subs));
            }
            return Reply.ok(obj("floor_block", floors));
        });

        // popular_recommend {member_session?, page} -> data.recommend_list: best sellers first, paged.
        s.on("popular_recommend", req -> {
            Store st = req.store();
            List<JsonObject> rows = Views.listings(st);
            rows.sort((a, b) -> Integer.compare(num(b, "goods_salenum"), num(a, "goods_salenum")));
            return Reply.ok(obj("recommend_list", items(st, req.page(rows), req.memberOrNull())));
        });

        // search {keyword?, cate_id?, area_id?, store_id?, member_session?, page} -> data.goods_list, paged.
        // Each filter applies when given and not 0; cate_id matches the class and its sub-classes,
        // area_id the region of the goods' store (or a region under it).
        s.on("search", req -> {
            Store st = req.store();
            String keyword = req.str("keyword");
            String kw = keyword == null ? null : keyword.trim().toLowerCase(Locale.ROOT);
            int cate = req.intParam("cate_id", 0), area = req.intParam("area_id", 0), storeId = req.intParam("store_id", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : Views.listings(st)) {
                if (kw != null && !kw.isEmpty()
                        && !str(g, "goods_name").toLowerCase(Locale.ROOT).contains(kw)
                        && !str(g, "goods_advword").toLowerCase(Locale.ROOT).contains(kw)) continue;
                if (cate != 0 && !under(st, "goods_class", "gc_id", "gc_parent_id", num(g, "gc_id"), cate)) continue;
                if (storeId != 0 && num(g, "store_id") != storeId) continue;
                if (area != 0 && !under(st, "regions", "area_id", "area_parent_id",
                        num(st.storeRow(num(g, "store_id")), "area_id"), area)) continue;
                rows.add(g);
            }
            return Reply.ok(obj("goods_list", items(st, req.page(rows), req.memberOrNull())));
        });

        // goodsregionclass {type="region", pid} -> data[] {area_id, area_name}: the regions under pid (0 = provinces).
        s.on("goodsregionclass", req -> {
            if (!"region".equals(req.str("type", "region"))) return Reply.fail(0, "不支持的类型");
            int pid = req.intParam("pid", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : req.store().where("regions", r -> num(r, "area_parent_id") == pid)) {
                out.add(obj("area_id", num(r, "area_id"), "area_name", str(r, "area_name"), "area_parent_id", pid));
            }
            return Reply.ok(out);
        });

        // starmerchant {member_session?, page} -> data[] {store_id, store_name, store_logo, attention_store,
        // goods_list (one goods row: the store's best seller)}: the stores with star 1, paged.
        s.on("starmerchant", req -> {
            Store st = req.store();
            JsonObject m = req.memberOrNull();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject shop : st.where("stores", r -> num(r, "star") == 1)) {
                JsonObject best = null;
                for (JsonObject g : Views.listings(st)) {
                    if (num(g, "store_id") == num(shop, "store_id") && (best == null || num(g, "goods_salenum") > num(best, "goods_salenum"))) best = g;
                }
                if (best != null) rows.add(obj("store_id", num(shop, "store_id"), "store_name", str(shop, "store_name"),
                        "store_logo", str(shop, "store_logo"), "attention_store", Views.followed(st, m, "store", num(shop, "store_id")),
                        "goods_list", Views.goodsItem(st, best, m)));
            }
            return Reply.ok(req.page(rows));
        });

        // mediaopinion -> data[] goods rows: the goods of the "mediaopinion" table, by sort.
        s.on("mediaopinion", req -> {
            Store st = req.store();
            List<JsonObject> picks = new ArrayList<>(st.table("mediaopinion"));
            picks.sort((a, b) -> Integer.compare(num(a, "sort"), num(b, "sort")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : picks) {
                JsonObject g = st.goods(num(p, "goods_id"));
                if (g != null) out.add(Views.goodsItem(st, g, req.memberOrNull()));
            }
            return Reply.ok(out);
        });

        // langya_bang {member_session?, time_cycle, page} -> data {langya_bang[] {ranking, member_id, member_name,
        // member_avatar, member_points (strings where the app shows them), points_level_name}, my_rank (0 = not signed in)}:
        // the members by points, highest first, paged.
        s.on("langya_bang", req -> {
            Store st = req.store();
            JsonObject me = req.memberOrNull();
            List<JsonObject> rank = new ArrayList<>(st.table("members"));
            rank.sort((a, b) -> Integer.compare(num(b, "member_points"), num(a, "member_points")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : req.page(rank)) {
                out.add(obj("ranking", String.valueOf(rank.indexOf(m) + 1), "member_id", num(m, "member_id"),
                        "member_name", str(m, "member_nickname"), "member_avatar", str(m, "member_avatar"),
                        "member_points", String.valueOf(num(m, "member_points")),
                        "points_level_name", str(Views.level(st, num(m, "member_points")), "level_name")));
            }
            return Reply.ok(obj("langya_bang", out, "my_rank", rank.indexOf(me) + 1));
        });

        // groupbuy_list {page} -> data.groupbuy_list: the running group-buys, paged.
        s.on("groupbuy_list", req -> Reply.ok(obj("groupbuy_list", req.page(Views.groupbuys(req.store())))));

        // evaluategoods {goods_id, page} -> data.evaluategoodslist: the product's reviews, newest first, paged.
        s.on("evaluategoods", req -> {
            Store st = req.store();
            JsonObject g = st.goods(req.intParam("goods_id", 0));
            if (g == null) return Reply.fail(0, "商品不存在");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : req.page(Views.reviews(st, num(g, "goods_commonid")))) out.add(Views.review(st, r));
            return Reply.ok(obj("evaluategoodslist", out));
        });

        // storequalification {store_id} -> data.store_list {company_name, business_licence_*}.
        s.on("storequalification", req -> {
            JsonObject shop = req.store().storeRow(req.intParam("store_id", 0));
            if (shop == null) return Reply.fail(0, "店铺不存在");
            return Reply.ok(obj("store_list", obj("store_id", num(shop, "store_id"), "store_name", str(shop, "store_name"),
                    "company_name", str(shop, "company_name"),
                    "business_licence_number", str(shop, "business_licence_number"),
                    "business_licence_address", str(shop, "business_licence_address"),
                    "business_licence_number_electronic", str(shop, "business_licence_number_electronic"))));
        });
    }

    private static List<JsonObject> items(Store st, List<JsonObject> goods, JsonObject member) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goods) out.add(Views.goodsItem(st, g, member));
        return out;
    }

    /** Goods classes under parent pid, by sort. */
    private static List<JsonObject> children(Store st, int pid) {
        List<JsonObject> rows = st.where("goods_class", c -> num(c, "gc_parent_id") == pid);
        rows.sort((a, b) -> Integer.compare(num(a, "sort"), num(b, "sort")));
        return rows;
    }

    private static JsonObject classItem(JsonObject c) {
        return obj("gc_id", num(c, "gc_id"), "gc_name", str(c, "gc_name"),
                "gc_parent_id", num(c, "gc_parent_id"), "gc_pic", str(c, "gc_pic"));
    }

    /** Whether row `id` of a tree table is `ancestor` or lies under it (following parentKey). */
    private static boolean under(Store st, String table, String key, String parentKey, int id, int ancestor) {
        for (int i = 0; id != 0 && i < 10; i++) {
            if (id == ancestor) return true;
            id = num(st.find(table, key, id), parentKey);
        }
        return false;
    }
}
