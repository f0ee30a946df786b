// Stand-in for the ad network's survey API (not reachable here): a small HTTPS server on this
// machine for RestClient, CompletionChecker and ApiClient. It keeps its state in memory: the
// surveys listed, what each user (sub id) completed, their transactions, support messages, the
// video offer and the postbacks received. Its self-signed certificate is made with keytool at start
// and becomes the JVM's trusted one, so only this server is trusted while it runs.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SurveyApiServer {
    public static final int DEFAULT_PORT = 8089;
    private static final char[] PASSWORD = "standin".toCharArray();

    private static HttpsServer server;
    private static SSLContext sslContext;
    private static int port;

    /** Every request received, as "METHOD /path?query". */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Support messages received, each the posted JSON plus "sub_id". */
    public static final List<JsonObject> supportMessages = Collections.synchronizedList(new ArrayList<JsonObject>());
    private static final List<JsonObject> surveys = new ArrayList<>();
    private static final Map<String, Set<String>> completedBySub = new HashMap<>();
    private static final Map<String, JsonArray> pendingCompletions = new HashMap<>();
    private static final Map<String, JsonArray> transactions = new HashMap<>();
    private static final Set<String> postbacks = new HashSet<>();
    private static String videoOffer;
    private static int failNext;

    /**
     * Starts serving on localhost (port 0 takes any free port) with no surveys and a full video
     * offer; returns the port. Base URL: url().
     */
    public static synchronized int start(int wantedPort) throws Exception {
        stop();
        if (sslContext == null) {
            sslContext = makeSslContext();
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        server = HttpsServer.create(new InetSocketAddress("localhost", wantedPort), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", SurveyApiServer::handle);
        server.start();
        port = server.getAddress().getPort();
        setVideoOffer(defaultVideoOffer());
        return port;
    }

    /** Stops serving and forgets all state. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        requests.clear();
        supportMessages.clear();
        surveys.clear();
        completedBySub.clear();
        pendingCompletions.clear();
        transactions.clear();
        postbacks.clear();
        ProfileHandler.profiles.clear();
        failNext = 0;
    }

    public static String url() {
        return "https://localhost:" + port;
    }

    /** Lists a survey on every wall; its click_url points at this server. */
    public static synchronized void addSurvey(String name, int currencyCount, String currencyName, int minutes) {
        JsonObject survey = new JsonObject();
        survey.addProperty("name", name);
        survey.addProperty("click_url", url() + "/click/" + surveys.size());
        survey.addProperty("currency_count", currencyCount);
        survey.addProperty("currency_name", currencyName);
        survey.addProperty("loi", minutes);
        surveys.add(survey);
    }

    /**
     * The user completes the named survey: it leaves their list, and is credited as a pending
     * completion (reported once) and a transaction.
     */
    public static synchronized void completeSurvey(String subId, String name) {
        for (JsonObject survey : surveys) {
            if (survey.get("name").getAsString().equals(name)) {
                String currency = survey.get("currency_count").getAsInt() + " " + survey.get("currency_name").getAsString();
                completedBySub.computeIfAbsent(subId, k -> new HashSet<>()).add(name);
                JsonObject completion = new JsonObject();
                completion.addProperty(name, currency);
                pendingCompletions.computeIfAbsent(subId, k -> new JsonArray()).add(completion);
                JsonObject transaction = new JsonObject();
                transaction.addProperty("offer_name", name);
                transaction.add("currency_count", survey.get("currency_count"));
                transaction.add("currency_name", survey.get("currency_name"));
                transaction.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
                transaction.addProperty("status", "Credited");
                transactions.computeIfAbsent(subId, k -> new JsonArray()).add(transaction);
            }
        }
    }

    /** The next request, whatever it is, is answered with this status and no body. */
    public static synchronized void failNext(int status) {
        failNext = status;
    }

    /** The video offer body served with 200; null makes the offer endpoint answer 204. */
    public static synchronized void setVideoOffer(String json) {
        videoOffer = json;
    }

    private static String defaultVideoOffer() {
        return "{\"name\":\"Watch and earn\",\"rating\":{\"stars\":4,\"count\":1250},"
                + "\"click_url\":\"" + url() + "/click/video\",\"postback_url\":\"" + url() + "/postback/video\","
                + "\"creative_urls\":{\"video\":\"" + url() + "/creative/video.mp4\",\"background\":\"" + url()
                + "/creative/background.png\",\"icon\":\"" + url() + "/creative/icon.png\"}}";
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(method + " " + path + (query == null ? "" : "?" + query));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (failNext != 0) {
            int status = failNext;
            failNext = 0;
            reply(exchange, status, "");
            return;
        }
        String[] parts = path.split("/");
        String subId = "";
        for (int i = 0; i < parts.length - 1; i++) {
            if (parts[i].equals("profile")) {
                subId = parts[i + 1];
            }
        }
        if (path.endsWith("/surveys.json")) {
            JsonArray listed = new JsonArray();
            Set<String> done = completedBySub.getOrDefault(subId, new HashSet<String>());
            for (JsonObject survey : surveys) {
                if (!done.contains(survey.get("name").getAsString())) {
                    listed.add(survey);
                }
            }
            reply(exchange, listed.size() == 0 ? 404 : 200, listed.size() == 0 ? "" : listed.toString());
        } else if (path.endsWith("/support.json") && method.equals("POST")) {
            JsonObject message = JsonParser.parseString(body).getAsJsonObject();
            if (!message.has("name") || !message.has("email") || !message.has("message")) {
                reply(exchange, 422, "{\"error\":\"name, email and message are required\"}");
                return;
            }
            message.addProperty("sub_id", subId);
            supportMessages.add(message);
            reply(exchange, 201, "{\"id\":" + supportMessages.size() + "}");
        } else if (path.endsWith("/profile.json") && method.equals("POST")) {
            reply(exchange, ProfileHandler.submit(subId, body), "");
        } else if (path.endsWith("/transactions.json")) {
            reply(exchange, 200, transactions.getOrDefault(subId, new JsonArray()).toString());
        } else if (path.endsWith("/completions.json")) {
            JsonArray pending = pendingCompletions.remove(subId);
            reply(exchange, 200, pending == null ? "[]" : pending.toString());
        } else if (path.contains("/mobile-video/") && path.endsWith("/offer.json")) {
            reply(exchange, videoOffer == null ? 204 : 200, videoOffer == null ? "" : videoOffer);
        } else if (path.startsWith("/click/")) {
            reply(exchange, 200, "{\"postback_url\":\"" + url() + "/postback/" + path.substring("/click/".length()) + "\"}");
        } else if (path.startsWith("/postback/") && method.equals("POST")) {
            // 201 when the postback is first recorded, 200 when it was already.
            reply(exchange, postbacks.add(path) ? 201 : 200, "");
        } else if (path.startsWith("/creative/") && path.endsWith(".png")) {
            BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 4; x++) {
                for (int y = 0; y < 4; y++) {
                    image.setRGB(x, y, 0x3366CC);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            reply(exchange, 200, png.toByteArray());
        } else {
            reply(exchange, 404, "");
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        reply(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        boolean empty = body.length == 0 || status == 204;
        exchange.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }

    /** A key pair and self-signed certificate for localhost, made by the JDK's keytool. */
    private static SSLContext makeSslContext() throws Exception {
        File store = File.createTempFile("standin", ".p12");
        store.delete();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keyStore.load(in, PASSWORD);
        }
        store.delete();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }
}
