// Stand-in for the shop's backend server, for local runs and tests: the JSON reply
// {"status_code":N,"msg":"...","data":...} that every endpoint answers.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Reply {
    public final int status;
    public final String msg;
    public final JsonElement data;
    /** The HTTP status (200 but for raw replies). */
    public final int http;
    private final JsonObject raw;

    private Reply(int status, String msg, JsonElement data, int http, JsonObject raw) {
        this.status = status;
        this.msg = msg;
        this.data = data;
        this.http = http;
        this.raw = raw;
    }

    /** status_code 1 with a message and data (a JsonElement, Map, List or bean; null = no data). */
    public static Reply ok(String msg, Object data) {
        return new Reply(1, msg, data == null ? null : Json.tree(data), 200, null);
    }

    /** status_code 1 with data and the msg "成功". */
    public static Reply ok(Object data) {
        return ok("成功", data);
    }

    /** status_code 1 with only a message (a String is always taken as the msg, never as data). */
    public static Reply ok(String msg) {
        return ok(msg, null);
    }

    /** Any other status_code (0 for a refused action, 400 for "not signed in", ...), no data. */
    public static Reply fail(int status, String msg) {
        return new Reply(status, msg, null, 200, null);
    }

    /** A reply that is not the shop's envelope: `body` as it is, with that HTTP status (the Qiniu stand-in). */
    public static Reply raw(int http, JsonObject body) {
        return new Reply(http, null, null, http, body);
    }

    /** What an endpoint that acts for a member answers without a valid member_session. */
    public static Reply signIn() {
        return fail(400, "请登录");
    }

    public String toJson() {
        if (raw != null) return Json.GSON.toJson(raw);
        JsonObject o = new JsonObject();
        o.addProperty("status_code", status);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return Json.GSON.toJson(o);
    }

    /** Thrown by helpers (req.member(), req.need()) to end a handler early with this reply. */
    public static final class Halt extends RuntimeException {
        public final Reply reply;

        public Halt(Reply reply) {
            super(reply.msg, null, false, false);
            this.reply = reply;
        }
    }

    public static Halt halt(int status, String msg) {
        return new Halt(fail(status, msg));
    }
}
