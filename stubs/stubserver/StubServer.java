/*
 * Stand-in for the SDK's game server and the analytics server, which cannot be had here: one small
 * HTTP server on the JDK's HttpServer. start() listens on a free port of this machine and points
 * the JVM's http.proxyHost/http.proxyPort at it, so the *.example addresses in the code reach it
 * unchanged. https addresses go through a CONNECT tunnel on a second port to the same handler
 * behind TLS, with a certificate for api.sdk-host.example that keytool makes at start and that
 * only HttpsURLConnection's default socket factory trusts; update checks and activation codes are
 * refused in cleartext. Every answer is computed from the request; SDK requests must carry a valid HJSign
 * (the project's own sign rule with the key below) and analytics events a valid upper-case sign.
 */
package stubserver;

import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.MD5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
    public static final String HJ_KEY = "hj-test-public-key";
    public static final String GATA_KEY = "gata-test-key";
    public static final int APK_SIZE = 150000;

    /** Newest game version; a client below it is told to update. */
    public static volatile int latestVersion = 2;
    /** Notice sent with the update check, none when null. */
    public static volatile String notice;
    /** Package names refused at login by the extend-switch answer. */
    public static final Set<String> forbiddenPackages = Collections.synchronizedSet(new HashSet<>());
    /** Every analytics batch accepted, as posted. */
    public static final List<JSONArray> uploads = new CopyOnWriteArrayList<>();

    private static final Set<String> issuedCodes = Collections.synchronizedSet(new HashSet<>());
    private static final Set<String> activatedUsers = Collections.synchronizedSet(new HashSet<>());
    private static final Set<String> orders = Collections.synchronizedSet(new HashSet<>());
    private static final AtomicLong orderCounter = new AtomicLong();
    private static HttpServer server;
    private static ServerSocket tunnel;

    public static synchronized int start() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/", StubServer::handle);
            server.start();
            startTls();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        System.setProperty("http.nonProxyHosts", "");
        return port;
    }

    private static void startTls() throws Exception {
        File keys = File.createTempFile("stubserver", ".p12");
        keys.delete();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", keys.getPath(),
                "-storepass", "stubserver", "-alias", "stub", "-keyalg", "RSA", "-dname", "CN=api.sdk-host.example",
                "-ext", "SAN=dns:api.sdk-host.example", "-validity", "2").inheritIO().start().waitFor();
        KeyStore store = KeyStore.getInstance(keys, "stubserver".toCharArray());
        keys.delete();
        KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        km.init(store, "stubserver".toCharArray());
        TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tm.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(km.getKeyManagers(), tm.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        HttpsServer https = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", StubServer::handle);
        https.start();
        tunnel = new ServerSocket(0);
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = tunnel.accept();
                    InputStream in = client.getInputStream();
                    StringBuilder head = new StringBuilder();
                    for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) >= 0; ) {
                        head.append((char) b);
                    }
                    Socket target = new Socket("localhost", https.getAddress().getPort());
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    pipe(in, target.getOutputStream());
                    pipe(target.getInputStream(), client.getOutputStream());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    private static void pipe(InputStream in, OutputStream out) {
        Thread copy = new Thread(() -> {
            try (in; out) {
                in.transferTo(out);
            } catch (IOException e) {
                // the other side closed the tunnel
            }
        });
        copy.setDaemon(true);
        copy.start();
    }

    /** Gives out a new single-use activation code. */
    public static String issueCode() {
        String code = UUID.randomUUID().toString().substring(0, 8);
        issuedCodes.add(code);
        return code;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.endsWith(".apk")) {
                download(ex);
                return;
            }
            Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (ex.getRequestURI().getRawQuery() != null) {
                p.putAll(form(ex.getRequestURI().getRawQuery()));
            }
            if (path.equals("/upload")) {
                upload(ex, p.get("content"));
                return;
            }
            if (!(ex instanceof HttpsExchange) && (path.equals("/check_update.php") || path.equals("/active.php"))) {
                ex.sendResponseHeaders(403, -1);
                ex.close();
                return;
            }
            String sign = p.remove("HJSign");
            JSONObject r = new JSONObject();
            if (sign == null || !sign.equals(HJGameUtil.getHJSign(p, HJ_KEY))) {
                reply(ex, path.equals("/pay_test.php") ? "fail: sign" : r.put("retCode", 1).put("msg", "sign error").toString());
                return;
            }
            r.put("retCode", 0);
            switch (path) {
                case "/check_update.php": {
                    boolean update = Integer.parseInt(p.get("HJVersionCode")) < latestVersion;
                    r.put("needUpdate", update ? "Y" : "N").put("updateURL", update ? apkUrl() : "");
                    r.put("isForceUpdate", "N").put("hasNotice", notice != null ? "Y" : "N");
                    r.put("notice", notice == null ? "" : notice).put("closable", "Y");
                    break;
                }
                case "/forum.php":
                    r.put("isOpenForum", p.containsKey("HJForumCode") ? "Y" : "N");
                    break;
                case "/extending_switch.php":
                    r.put("extendSwitch", new JSONObject().put("appId", p.get("HJAppId")).put("channel", p.get("HJChannel")).put("forum", 1).toString());
                    r.put("forbid_login", new JSONObject().put("packageName", new JSONArray(new ArrayList<>(forbiddenPackages))));
                    break;
                case "/check_active.php":
                    r.put("isActived", activatedUsers.contains(p.get("HJUid")) ? "Y" : "N");
                    break;
                case "/active.php":
                    if (!issuedCodes.remove(p.get("HJCode"))) {
                        r.put("retCode", 1).put("msg", "invalid code");
                    } else {
                        activatedUsers.add(p.get("HJUid"));
                    }
                    break;
                case "/sbk.php":
                    r.put("uid", "37wan_" + MD5Util.MD5(p.get("HJUid")).substring(0, 10).toLowerCase());
                    break;
                case "/orderid.php": {
                    String orderId = System.currentTimeMillis() + "" + orderCounter.incrementAndGet();
                    orders.add(orderId);
                    r.put("orderId", orderId).put("orderTime", System.currentTimeMillis() / 1000);
                    r.put("payInfo", p.get("HJProductName") + " " + p.get("HJMoney"));
                    r.put("HJSign", MD5Util.MD5(orderId + HJ_KEY).toLowerCase());
                    break;
                }
                case "/pay_test.php":
                    reply(ex, orders.remove(p.get("HJOrderId")) ? "success" : "fail: unknown order");
                    return;
                default:
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
            }
            reply(ex, r.toString());
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        }
    }

    public static String apkUrl() {
        return "http://hj0.gamesdk.example/download/zuiecity-" + latestVersion + ".apk";
    }

    /** Accepts a batch only when every event's sign is right. */
    private static void upload(HttpExchange ex, String content) throws Exception {
        JSONArray events = new JSONArray(content);
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i);
            List<String> keys = new ArrayList<>();
            event.keys().forEachRemaining(keys::add);
            keys.remove("sign");
            Collections.sort(keys);
            StringBuilder text = new StringBuilder(GATA_KEY);
            for (String key : keys) {
                text.append(key).append(event.optString(key));
            }
            if (!MD5Util.MD5(text + GATA_KEY).equals(event.optString("sign"))) {
                ex.sendResponseHeaders(403, -1);
                ex.close();
                return;
            }
        }
        uploads.add(events);
        reply(ex, new JSONObject().put("code", 0).put("received", events.length()).toString());
    }

    /** The update package: generated bytes, with Range support for resumed downloads. */
    private static void download(HttpExchange ex) throws IOException {
        byte[] apk = new byte[APK_SIZE];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        int begin = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            begin = Integer.parseInt(range.substring(6, range.indexOf('-')));
            ex.getResponseHeaders().add("Content-Range", "bytes " + begin + "-" + (apk.length - 1) + "/" + apk.length);
        }
        int status = range != null ? 206 : 200;
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, apk.length - begin);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(apk, begin, apk.length - begin);
            }
        }
        ex.close();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void reply(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
