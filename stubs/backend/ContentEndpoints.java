// Stand-in for the shop's backend server, for local runs and tests: articles and videos of the
// "business school" (news ac_id 9, learning videos ac_id 8, library ac_id 10).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Json.lng;
import static backend.Json.num;
import static backend.Json.obj;
import static backend.Json.str;

final class ContentEndpoints {
    static void register(ShopServer s) {
        // business_school {ac_id (0 = all), page} -> data.article_list, newest first, paged.
        s.on("business_school", req -> {
            int acId = req.intParam("ac_id", 0);
            List<JsonObject> rows = req.store().where("articles", a -> acId == 0 || num(a, "ac_id") == acId);
            rows.sort((a, b) -> Long.compare(lng(b, "article_time"), lng(a, "article_time")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : req.page(rows)) {
                out.add(obj(
                        "article_id", num(a, "article_id"),
                        "ac_id", num(a, "ac_id"),
                        "article_title", str(a, "article_title"),
                        "article_pic", str(a, "article_pic"),
                        "article_content", str(a, "article_content"),
                        "article_time", lng(a, "article_time"),
                        "article_video_url", a.has("article_video_url") ? str(a, "article_video_url") : null));
            }
            return Reply.ok(obj("article_list", out));
        });
    }
}
