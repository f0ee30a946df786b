// Stand-in for the rewards app's server (AdKeys.SERVER_URL / apiUrl), which cannot be had: a small HTTP
// server on this machine answering pointadd, getpoints, rec_redeem, account.recovery and account.logOut.
// It keeps points per user id, known accounts and every request it was sent.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalnelio.easymoneyrewards.AdKeys;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardsServer {
    public static final int PORT = URI.create(AdKeys.SERVER_URL).getPort();

    private static HttpServer server;
    private static final Map<Long, Integer> points = new HashMap<>();
    private static final Map<Long, String[]> accounts = new HashMap<>(); // id -> {email, accessToken}
    private static final List<Map<String, String>> requests = new ArrayList<>();
    private static String redeemFailure;

    /** Starts the server on PORT with no accounts, points or requests. */
    public static synchronized void start() throws IOException {
        points.clear();
        accounts.clear();
        requests.clear();
        redeemFailure = null;
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", RewardsServer::handle);
        server.start();
    }

    public static void stop() {
        HttpServer running;
        synchronized (RewardsServer.class) { // not held while stopping: a request in progress needs it
            running = server;
            server = null;
        }
        if (running != null) running.stop(0);
    }

    public static synchronized void addAccount(long id, String email, String accessToken) {
        accounts.put(id, new String[]{email, accessToken});
    }

    public static synchronized void setPoints(long userId, int value) {
        points.put(userId, value);
    }

    public static synchronized int getPoints(long userId) {
        return points.getOrDefault(userId, 0);
    }

    /** While set, redeem requests are answered with this body (an error message or a JSON error) instead of success. */
    public static synchronized void setRedeemFailure(String body) {
        redeemFailure = body;
    }

    /** The parameters of every request sent to one method (e.g. "pointadd"), oldest first. */
    public static synchronized List<Map<String, String>> requests(String method) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : requests) if (method.equals(r.get("method"))) out.add(r);
        return out;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        p.put("method", method);
        int status = 200;
        String body;
        synchronized (RewardsServer.class) {
            requests.add(p);
            long user = p.containsKey("userid") ? Long.parseLong(p.get("userid")) : 0;
            switch (method) {
                case "pointadd":
                    points.put(user, getPoints(user) + Integer.parseInt(p.get("points")));
                    body = "{\"error\":false,\"points\":" + getPoints(user) + "}";
                    break;
                case "getpoints":
                    body = "{\"error\":false,\"points\":" + getPoints(user) + "}";
                    break;
                case "rec_redeem":
                    body = redeemFailure != null ? redeemFailure : "{\"error\":false}";
                    break;
                case "account.recovery":
                    boolean known = false;
                    for (String[] a : accounts.values()) known |= a[0].equalsIgnoreCase(p.get("email"));
                    body = "{\"error\":" + !known + "}";
                    break;
                case "account.logOut":
                    String[] a = accounts.get(Long.parseLong(p.getOrDefault("accountId", "0")));
                    boolean ok = a != null && a[1].equals(p.get("accessToken"));
                    if (ok) a[1] = "";
                    body = "{\"error\":" + !ok + "}";
                    break;
                default:
                    status = 404;
                    body = "{\"error\":true}";
            }
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Runs the server until the process ends. */
    public static void main(String[] args) throws IOException {
        start();
        System.out.println("RewardsServer on " + AdKeys.SERVER_URL);
    }
}
