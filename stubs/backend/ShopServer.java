// Stand-in for the shop's backend server, for local runs and tests. It answers the endpoints the
// app posts to (Authority.URL + "<endpoint>") from an in-memory state seeded from stubs/seed.json,
// so what one call writes (session, cart, follow...) the next call reads. Not the real backend.
//
// Run: java -cp <classes>:gson-2.8.9.jar backend.ShopServer [port]   (default 8765)
// Tests: ShopServer s = ShopServer.start(0); ... s.url() ... s.stop();
//
// Adding endpoints: put them in the class of their area (AccountEndpoints, BrowseEndpoints, ...)
// or a new XxxEndpoints class with `static void register(ShopServer s)` calling
// s.on("name", req -> ...), and list that class in registerAll() below.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ShopServer {
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private HttpServer http;
    private Store store;

    private ShopServer() {
    }

    private void registerAll() {
        AccountEndpoints.register(this);
        BrowseEndpoints.register(this);
        FollowEndpoints.register(this);
        CartEndpoints.register(this);
        GoodsEndpoints.register(this);
        BuyEndpoints.register(this);
        AddressEndpoints.register(this);
        ContentEndpoints.register(this);
        OrderEndpoints.register(this);
        MemberEndpoints.register(this);
        WalletEndpoints.register(this);
        PointsEndpoints.register(this);
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with a fresh state from the seed. */
    public static ShopServer start(int port) {
        try {
            ShopServer s = new ShopServer();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.store = Store.load(System.getProperty("topsales.seed", "stubs/seed.json"), s.url());
            s.registerAll();
            s.http.createContext("/", s::serve);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException("shop server did not start: " + e, e);
        }
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println(s.url());
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public Store store() {
        return store;
    }

    /** Registers an endpoint; a name registered twice is an error (two areas claiming it). */
    public void on(String endpoint, Handler handler) {
        if (handlers.put(endpoint, handler) != null) {
            throw new IllegalStateException("endpoint registered twice: " + endpoint);
        }
    }

    /** The last SMS code smssend made for that phone (no SMS leaves this server), or null. */
    public synchronized String lastSmsCode(String phone) {
        JsonObject r = store.first("sms_codes", x -> phone.equals(Json.str(x, "mobile")));
        return r == null ? null : Json.str(r, "code");
    }

    /** Serves `bytes` (an uploaded file) at `path` ("/img/<key>") from now on. */
    synchronized void putImage(String path, byte[] bytes) {
        images.put(path, bytes);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.contains("/img/")) {
                byte[] img = image(path);
                String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(img));
                send(ex, 200, type == null ? "application/octet-stream" : type, img);
                return;
            }
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = readAll(ex.getRequestBody());
            Reply reply;
            synchronized (this) {
                Request req = new Request(this, endpoint, ex.getRequestURI().getRawQuery(),
                        ex.getRequestHeaders().getFirst("Content-Type"), body);
                reply = dispatch(req);
                System.err.println("[shop] " + req.logLine() + " -> " + reply.status);
            }
            send(ex, reply.http, "application/json; charset=utf-8", reply.toJson().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Reply dispatch(Request req) {
        Handler h = handlers.get(req.endpoint);
        if (h == null) {
            System.err.println("[shop] unknown endpoint: " + req.endpoint);
            return Reply.fail(404, "接口不存在: " + req.endpoint);
        }
        try {
            return h.handle(req);
        } catch (Reply.Halt halt) {
            return halt.reply;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Reply.fail(500, "服务器错误: " + e);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The file uploaded at that /img/... path, else a small solid-colour PNG whose colour follows from the path. */
    private synchronized byte[] image(String path) throws IOException {
        byte[] png = images.get(path);
        if (png == null) {
            int h = path.hashCode();
            int rgb = ((0x60 + ((h >>> 16) & 0x7f)) << 16) | ((0x60 + ((h >>> 8) & 0x7f)) << 8) | (0x60 + (h & 0x7f));
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            images.put(path, png = out.toByteArray());
        }
        return png;
    }
}
