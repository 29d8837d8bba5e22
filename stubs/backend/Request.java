// Stand-in for the shop's backend server, for local runs and tests: one request's endpoint and
// params (query string, url-encoded form or multipart form), with helpers for handlers.
package backend;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Request {
    /** A file part of a multipart form. */
    public static final class Upload {
        public final byte[] bytes;

        Upload(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    public final String endpoint;
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final Map<String, Upload> files = new LinkedHashMap<>();
    private final ShopServer server;

    Request(ShopServer server, String endpoint, String rawQuery, String contentType, byte[] body) {
        this.server = server;
        this.endpoint = endpoint;
        if (rawQuery != null) parseForm(rawQuery);
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(contentType, body);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    public ShopServer server() {
        return server;
    }

    public Store store() {
        return server.store();
    }

    /** First value of a param, or null when absent. An empty value or the text "null" counts as absent. */
    public String str(String name) {
        List<String> v = params.get(name);
        if (v == null || v.isEmpty()) return null;
        String s = v.get(0);
        return s.isEmpty() || "null".equals(s) ? null : s;
    }

    public String str(String name, String def) {
        String s = str(name);
        return s == null ? def : s;
    }

    /** Param as an int; def when absent or not a whole number. */
    public int intParam(String name, int def) {
        String s = str(name);
        if (s == null) return def;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A required param: ends the handler with status 0 "缺少参数 x" when absent. */
    public String need(String name) {
        String s = str(name);
        if (s == null) throw Reply.halt(0, "缺少参数 " + name);
        return s;
    }

    public Map<String, List<String>> params() {
        return Collections.unmodifiableMap(params);
    }

    public Upload file(String name) {
        return files.get(name);
    }

    /** The `page` param, 1-based (default 1). */
    public int page() {
        return Math.max(1, intParam("page", 1));
    }

    /** The rows of the requested page (see Json.page). */
    public <T> List<T> page(List<T> all) {
        return Json.page(all, page());
    }

    /** The signed-in member's record; ends the handler with {"status_code":400,"msg":"请登录"} otherwise. */
    public JsonObject member() {
        JsonObject m = memberOrNull();
        if (m == null) throw new Reply.Halt(Reply.signIn());
        return m;
    }

    /** The signed-in member's record, or null (for public endpoints that personalise when they can). */
    public JsonObject memberOrNull() {
        String token = str("member_session");
        return token == null ? null : store().sessionMember(token);
    }

    /** Short text for the log: params with passwords hidden and sessions shortened. */
    String logLine() {
        StringBuilder b = new StringBuilder(endpoint);
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            String k = e.getKey();
            String v = e.getValue().isEmpty() ? "" : e.getValue().get(0);
            String lk = k.toLowerCase();
            if (lk.contains("password") || lk.contains("pwd")) v = "***";
            else if (k.equals("member_session") && v.length() > 6) v = v.substring(0, 6) + "..";
            else if (v.length() > 40) v = v.substring(0, 40) + "..";
            b.append(' ').append(k).append('=').append(v);
        }
        for (Map.Entry<String, Upload> e : files.entrySet()) {
            b.append(' ').append(e.getKey()).append("=<file ").append(e.getValue().bytes.length).append(" bytes>");
        }
        return b.toString();
    }

    private void add(String k, String v) {
        List<String> l = params.get(k);
        if (l == null) params.put(k, l = new ArrayList<>());
        l.add(v);
    }

    private void parseForm(String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            add(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(String contentType, byte[] body) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) boundary = piece.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start = skipCrlf(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd >= 0 && headEnd < end) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = new byte[end - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                addPart(head, content);
            }
            pos = next;
        }
    }

    private void addPart(String head, byte[] content) {
        String name = null, filename = null;
        for (String line : head.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-disposition:")) {
                name = headerAttr(line, "name");
                filename = headerAttr(line, "filename");
            }
        }
        if (name == null) return;
        if (filename != null) files.put(name, new Upload(content));
        else add(name, new String(content, StandardCharsets.UTF_8));
    }

    private static String headerAttr(String line, String attr) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(attr + "=")) return piece.substring(attr.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int skipCrlf(byte[] b, int i) {
        return i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n' ? i + 2 : i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
