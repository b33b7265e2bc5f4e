/*
 * Serves fixed answers from files under stubs/data over loopback HTTP and HTTPS for the app's
 * outside host names, and proxies DynamoDB calls to a dynalite started on first use. ensureRunning
 * binds both ports once per JVM, or reuses another process's instance that answers the ping path;
 * makeCertificate builds the key store with every name of the hosts file. handle routes each
 * exchange by its Host header and logs it in LOG. Twitter's request tokens, verifiers and access
 * tokens live in three concurrent maps shared by all requests, so request_token, authorize and
 * access_token must come in that order.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the outside services the app reaches by their real host names (Google Sheets v4 values,
 * the Sheets list feed, Calendar v3 events, Twitter's OAuth and timeline, the Facebook Graph feed and album, the grids' pictures, the sermon site, the vendor's renewal check, DynamoDB through dynalite), answering from the files
 * under stubs/data. Plain JDK only. Configured by the same JVM flags the client gets:
 *   -Djdk.net.hosts.file=stubs/hosts                   names to serve (SAN list of the certificate)
 *   -Djavax.net.ssl.trustStore=target/stubs/standin.p12 (+ trustStorePassword): made here with keytool, used as key store
 *   -Ddynalite.cli=stubs/node_modules/dynalite/cli.js  dynalite started on first DynamoDB request, requests proxied
 *   -Dstandin.httpPort=80 -Dstandin.httpsPort=443       (defaults)
 * In-JVM: -javaagent:target/standin-agent.jar (premain).
 * Separate process: java <same flags> stubs/standin/StandIn.java   (a JVM that finds it running reuses it)
 */
public final class StandIn {
    static final List<String> LOG = new CopyOnWriteArrayList<>();
    static final File DATA = new File(System.getProperty("standin.data", "stubs/data"));
    private static String dynaliteBase;
    private static boolean running;

    public static void main(String[] args) throws Exception {
        System.out.println(ensureRunning() ? "stand-in ready" : "stand-in: another one already answers");
    }

    /** As -javaagent:target/standin-agent.jar: the stand-in runs in any JVM, set up by JVM flags alone (prints nothing:
     *  output before main would corrupt surefire's channel). */
    public static void premain(String args) throws Exception {
        ensureRunning();
    }

    /** Starts the servers unless a stand-in (this JVM's or another process's) already answers; false if it did. */
    public static synchronized boolean ensureRunning() throws Exception {
        if (running) return false;
        int httpPort = Integer.getInteger("standin.httpPort", 80), httpsPort = Integer.getInteger("standin.httpsPort", 443);
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        } catch (BindException e) {
            if (isStandIn(httpPort)) return !(running = true); // e.g. started by a launcher as a separate process
            throw new IOException("port " + httpPort + " is taken by something that is not the stand-in", e);
        }
        String pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
        File store = new File(System.getProperty("javax.net.ssl.trustStore", "target/stubs/standin.p12"));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(makeCertificate(store, pass))) { ks.load(in, pass.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        // Initialise JSSE's static tables (NamedGroup, SignatureScheme) now: once Robolectric has put Conscrypt first
        // among the providers, it fails (Conscrypt rejects binary EC curves): the worker dies, the client waits forever.
        tls.createSSLEngine().getSupportedCipherSuites();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", StandIn::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in"); t.setDaemon(true); return t; }));
            s.start();
        }
        return running = true;
    }

    /** Self-signed certificate whose subjectAltNames are all names of the hosts file; remade when that file changes. */
    static File makeCertificate(File store, String pass) throws Exception {
        File hosts = new File(System.getProperty("jdk.net.hosts.file", "stubs/hosts"));
        if (store.isFile() && store.lastModified() >= hosts.lastModified()) return store;
        Set<String> names = new LinkedHashSet<>();
        for (String line : Files.readAllLines(hosts.toPath())) {
            String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < f.length; i++) names.add("dns:" + f[i]);
        }
        store.getParentFile().mkdirs();
        store.delete();
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", pass,
                "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=stand-in",
                "-ext", "SAN=" + String.join(",", names) + ",ip:127.0.0.1")
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
        return store;
    }

    private static boolean isStandIn(int port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/__standin/ping").openConnection(Proxy.NO_PROXY);
            c.setConnectTimeout(1000); c.setReadTimeout(2000);
            return c.getResponseCode() == 200 && new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).equals("stand-in");
        } catch (IOException e) {
            return false;
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getRawPath(), query = String.valueOf(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String scheme = ex instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http";
            if (path.equals("/__standin/ping")) { send(ex, 200, "text/plain", "stand-in"); return; }
            if (path.equals("/__standin/log")) { send(ex, 200, "text/plain", String.join("\n", LOG)); return; }
            LOG.add(ex.getRequestMethod() + " " + scheme + "://" + host + ex.getRequestURI());
            switch (host) {
                case "sheets.googleapis.com":
                    if (path.matches("/v4/spreadsheets/[^/]+/values/[^/]+")) {
                        sheetValues(ex, path.split("/")[3], path.split("/")[5], query);
                        return;
                    }
                    break;
                case "spreadsheets.google.com":
                    if (path.matches("/feeds/list/[^/]+/default/public/full")) {
                        listFeed(ex, path.split("/")[3]);
                        return;
                    }
                    break;
                case "www.googleapis.com":
                    if (path.matches("/calendar/v3/calendars/[^/]+/events")) {
                        calendarEvents(ex, java.net.URLDecoder.decode(path.split("/")[4], "UTF-8"), query);
                        return;
                    }
                    break;
                case "api.twitter.com":
                    twitter(ex, path, query, body);
                    return;
                case "graph.facebook.com":
                    // Only the presence of access_token is checked, never its value; the real
                    // Graph API rejects an invalid or expired token.
                    if (!query.contains("access_token=")) {
                        send(ex, 400, "application/json", "{\"error\":{\"message\":\"An access token is required to request this resource.\",\"type\":\"OAuthException\",\"code\":104}}");
                        return;
                    }
                    // a page's feed or an album's photos, stored as the Graph API answers them
                    sendFile(ex, new File(DATA, "facebook" + path + ".json"), "application/json");
                    return;
                case "www.gracehill.example":
                    if (path.startsWith("/pictures/")) {
                        sendFile(ex, new File(DATA, path.substring(1)), "image/png");
                        return;
                    }
                    break;
                case "www.sermons.example":
                    // The sermon site's documents: a folder's feed (?format=rss), a page's JSON (?format=json), files as they are.
                    String file = query.contains("format=rss") ? path + "feed.rss" : query.contains("format=json") ? path + ".json" : path;
                    sendFile(ex, new File(DATA, "sermons" + file), file.endsWith(".rss") ? "application/rss+xml" : file.endsWith(".json")
                            ? "application/json" : file.endsWith(".mp3") ? "audio/mpeg" : file.endsWith(".txt") ? "text/plain" : "image/png");
                    return;
                case "renew.brilerex.example":
                    // The vendor's renewal endpoint: this stand-in never confirms a renewal.
                    send(ex, 403, "text/plain", "NOT_RENEWED");
                    return;
                case "dynamodb.us-east-1.amazonaws.com":
                    proxy(ex, body, dynalite());
                    return;
                default:
            }
            send(ex, 404, "text/plain", "no stand-in for " + scheme + "://" + host + ex.getRequestURI());
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 502, "text/plain", "stand-in error: " + e);
        } finally {
            ex.close();
        }
    }

    private static final Set<String> HOP = Set.of("host", "connection", "content-length", "transfer-encoding",
            "expect", "upgrade", "keep-alive");

    /** Minimal reverse proxy: same method, path, query, headers (less hop-by-hop ones) and body; answer copied back. */
    static void proxy(HttpExchange ex, byte[] body, String base) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + ex.getRequestURI()).openConnection(Proxy.NO_PROXY);
        c.setRequestMethod(ex.getRequestMethod());
        ex.getRequestHeaders().forEach((k, vs) -> { if (!HOP.contains(k.toLowerCase())) vs.forEach(v -> c.addRequestProperty(k, v)); });
        if (body.length > 0) {
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) { os.write(body); }
        }
        int status = c.getResponseCode();
        InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
        byte[] answer = in == null ? new byte[0] : in.readAllBytes();
        c.getHeaderFields().forEach((k, vs) -> { if (k != null && !HOP.contains(k.toLowerCase())) ex.getResponseHeaders().put(k, new ArrayList<>(vs)); });
        ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        ex.getResponseBody().write(answer);
    }

    /** dynalite (in memory) on a free loopback port, started on first use and stopped with this JVM. */
    static synchronized String dynalite() throws Exception {
        if (dynaliteBase != null) return dynaliteBase;
        String cli = System.getProperty("dynalite.cli", "stubs/node_modules/dynalite/cli.js");
        int port;
        try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) { port = s.getLocalPort(); }
        // the -e wrapper ends dynalite when its stdin closes, i.e. also when this JVM is killed
        Process p = new ProcessBuilder("node", "-e", "process.stdin.on('end', () => process.exit()).resume(); require(process.argv[1])",
                new File(cli).getAbsolutePath(), "--host", "127.0.0.1", "--port", String.valueOf(port),
                "--createTableMs", "0", "--deleteTableMs", "0", "--updateTableMs", "0")
                .redirectErrorStream(true).redirectOutput(new File(new File(System.getProperty("javax.net.ssl.trustStore",
                        "target/stubs/standin.p12")).getAbsoluteFile().getParentFile(), "dynalite.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        for (long deadline = System.currentTimeMillis() + 15_000; ; Thread.sleep(50)) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", port), 200);
                break;
            } catch (IOException e) {
                if (System.currentTimeMillis() > deadline || !p.isAlive()) throw e;
            }
        }
        // the app's table: every prayer under PrayerDate "11", ordered by PrayerDateMilli
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection(Proxy.NO_PROXY);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-amz-json-1.0");
        c.setRequestProperty("X-Amz-Target", "DynamoDB_20120810.CreateTable");
        c.setRequestProperty("X-Amz-Date", "20260101T000000Z");
        c.setRequestProperty("Authorization", "AWS4-HMAC-SHA256 Credential=stand-in/20260101/us-east-1/dynamodb/aws4_request, SignedHeaders=host, Signature=0");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(("{\"TableName\":\"PrayerWall\",\"AttributeDefinitions\":[{\"AttributeName\":\"PrayerDate\",\"AttributeType\":\"S\"},"
                    + "{\"AttributeName\":\"PrayerDateMilli\",\"AttributeType\":\"N\"}],\"KeySchema\":[{\"AttributeName\":\"PrayerDate\",\"KeyType\":\"HASH\"},"
                    + "{\"AttributeName\":\"PrayerDateMilli\",\"KeyType\":\"RANGE\"}],\"ProvisionedThroughput\":{\"ReadCapacityUnits\":5,\"WriteCapacityUnits\":5}}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) throw new IOException("dynalite: CreateTable answered " + c.getResponseCode());
        return dynaliteBase = "http://127.0.0.1:" + port;
    }

    /** Sheets v4 values.get: the stored sheet (CSV, one row a line) of the key, cut to the A1 range asked for. */
    static void sheetValues(HttpExchange ex, String key, String range, String query) throws IOException {
        File sheet = new File(DATA, "sheets/" + key + ".csv");
        if (!query.contains("key=")) {
            send(ex, 403, "application/json", "{\"error\":{\"code\":403,\"message\":\"The request is missing a valid API key.\",\"status\":\"PERMISSION_DENIED\"}}");
            return;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("([A-Z]+)(\\d+):([A-Z]+)(\\d+)").matcher(range.replaceFirst(".*!", ""));
        if (!sheet.isFile() || !m.matches()) {
            int code = sheet.isFile() ? 400 : 404;
            send(ex, code, "application/json", "{\"error\":{\"code\":" + code + ",\"message\":\"Requested entity was not found.\",\"status\":\""
                    + (code == 404 ? "NOT_FOUND" : "INVALID_ARGUMENT") + "\"}}");
            return;
        }
        int c1 = column(m.group(1)), r1 = Integer.parseInt(m.group(2)), c2 = column(m.group(3)), r2 = Integer.parseInt(m.group(4));
        List<String> lines = Files.readAllLines(sheet.toPath(), StandardCharsets.UTF_8);
        List<String> rows = new ArrayList<>();
        for (int r = r1; r <= Math.min(r2, lines.size()); r++) {
            String[] cells = lines.get(r - 1).split(",", -1);
            List<String> row = new ArrayList<>();
            for (int c = c1; c <= Math.min(c2, cells.length); c++) row.add(cells[c - 1].trim());
            while (!row.isEmpty() && row.get(row.size() - 1).isEmpty()) row.remove(row.size() - 1); // the API drops trailing empty cells
            StringBuilder json = new StringBuilder("[");
            for (String cell : row) json.append(json.length() > 1 ? "," : "").append('"').append(cell.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            rows.add(json.append("]").toString());
        }
        while (!rows.isEmpty() && rows.get(rows.size() - 1).equals("[]")) rows.remove(rows.size() - 1); // and trailing empty rows
        send(ex, 200, "application/json; charset=UTF-8", "{\"range\":\"Sheet1!" + range + "\",\"majorDimension\":\"ROWS\""
                + (rows.isEmpty() ? "" : ",\"values\":[" + String.join(",", rows) + "]") + "}");
    }

    /** The old Sheets list feed: one Atom entry a row after the header row, a gsx:<column> element a cell. */
    static void listFeed(HttpExchange ex, String key) throws IOException {
        File sheet = new File(DATA, "sheets/" + key + ".csv");
        if (!sheet.isFile()) { send(ex, 404, "text/plain", "Sheet not found"); return; }
        List<String> lines = Files.readAllLines(sheet.toPath(), StandardCharsets.UTF_8);
        String[] columns = lines.get(0).split(",", -1);
        StringBuilder feed = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><feed xmlns='http://www.w3.org/2005/Atom'"
                + " xmlns:gsx='http://schemas.google.com/spreadsheets/2006/extended'>");
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split(",", -1);
            feed.append("<entry>");
            for (int c = 0; c < columns.length; c++) {
                String name = columns[c].toLowerCase().replaceAll("[^a-z0-9.-]", "");
                String value = c < cells.length ? cells[c].trim().replace("&", "&amp;").replace("<", "&lt;") : "";
                feed.append("<gsx:").append(name).append('>').append(value).append("</gsx:").append(name).append('>');
            }
            feed.append("</entry>");
        }
        send(ex, 200, "application/atom+xml; charset=UTF-8", feed.append("</feed>").toString());
    }

    /**
     * Calendar v3 events.list over the stored calendar (one event resource a line): events ending after
     * timeMin, by start time with orderBy=starttime (which needs singleEvents=true), at most maxResults.
     */
    static void calendarEvents(HttpExchange ex, String calendar, String query) throws IOException {
        File file = new File(DATA, "calendar/" + calendar + ".json");
        java.util.Map<String, String> q = new java.util.HashMap<>();
        for (String pair : query.split("&")) q.put(pair.replaceFirst("=.*", ""), pair.replaceFirst("^[^=]*=?", ""));
        if (!q.containsKey("key")) { send(ex, 403, "application/json", "{\"error\":{\"code\":403,\"message\":\"The request is missing a valid API key.\"}}"); return; }
        if (!file.isFile()) { send(ex, 404, "application/json", "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}"); return; }
        if ("starttime".equals(q.get("orderBy")) && !"true".equals(q.get("singleEvents"))) {
            send(ex, 400, "application/json", "{\"error\":{\"code\":400,\"message\":\"The requested ordering is not available for the particular query.\"}}");
            return;
        }
        // timeMin is an RFC 3339 time: its offset has a colon, and a '+' that the client did not escape reads as a space
        java.time.Instant timeMin = java.time.Instant.MIN;
        try {
            if (q.containsKey("timeMin")) timeMin = java.time.OffsetDateTime.parse(java.net.URLDecoder.decode(q.get("timeMin"), "UTF-8")).toInstant();
        } catch (java.time.format.DateTimeParseException e) {
            send(ex, 400, "application/json", "{\"error\":{\"code\":400,\"message\":\"Bad Request\"}}");
            return;
        }
        List<String> events = new ArrayList<>();
        for (String event : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (!event.isBlank() && instant(when(event, "end")).isAfter(timeMin)) events.add(event);
        }
        if ("starttime".equals(q.get("orderBy"))) events.sort(java.util.Comparator.comparing(e -> instant(when(e, "start"))));
        int max = Integer.parseInt(q.getOrDefault("maxResults", "250"));
        send(ex, 200, "application/json; charset=UTF-8", "{\"kind\":\"calendar#events\",\"summary\":\"" + calendar + "\",\"items\":["
                + String.join(",", events.subList(0, Math.min(max, events.size()))) + "]}");
    }

    /** The dateTime (or, for an all-day event, the date) of an event's "start" or "end". */
    static String when(String event, String field) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + field + "\"\\s*:\\s*\\{[^}]*\"(dateTime|date)\"\\s*:\\s*\"([^\"]+)\"").matcher(event);
        return m.find() ? m.group(2) : "";
    }

    static java.time.Instant instant(String time) {
        if (time.length() == 10) return java.time.LocalDate.parse(time).atStartOfDay(java.time.ZoneOffset.UTC).toInstant();
        return java.time.OffsetDateTime.parse(time, java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS][XXX][XX][X]")).toInstant();
    }

    static final java.util.Map<String, String> TOKEN_SECRETS = new java.util.concurrent.ConcurrentHashMap<>();
    static final java.util.Map<String, String> VERIFIERS = new java.util.concurrent.ConcurrentHashMap<>();
    static final java.util.Set<String> ACCESS_TOKENS = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /**
     * Twitter's OAuth 1.0a: request_token and access_token, authorize (the user's approval, answered with
     * the redirect to the callback), and the signed-in user's timeline; every call must carry a valid
     * HMAC-SHA1 signature by a consumer of stubs/data/twitter/consumers.txt ("key secret" a line).
     */
    static void twitter(HttpExchange ex, String path, String query, byte[] body) throws Exception {
        java.util.Map<String, String> oauth = new java.util.TreeMap<>();
        String header = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(oauth_[a-z_]+)=\"([^\"]*)\"").matcher(header);
        while (m.find()) oauth.put(m.group(1), java.net.URLDecoder.decode(m.group(2), "UTF-8"));
        // Authorize answers at once with the redirect and the verifier, with no page at all; on
        // Twitter the user signs in and approves before any redirect.
        if (path.equals("/oauth/authorize")) {
            String token = query.replaceFirst(".*oauth_token=([^&]*).*", "$1");
            if (!VERIFIERS.containsKey(token)) { send(ex, 401, "text/plain", "unknown request token"); return; }
            String callback = VERIFIERS.get(token).split(" ", 2)[1];
            ex.getResponseHeaders().set("Location", callback + "?oauth_token=" + token + "&oauth_verifier=" + VERIFIERS.get(token).split(" ")[0]);
            send(ex, 302, "text/plain", "");
            return;
        }
        String consumerSecret = null;
        for (String line : Files.readAllLines(new File(DATA, "twitter/consumers.txt").toPath())) {
            if (line.startsWith(oauth.get("oauth_consumer_key") + " ")) consumerSecret = line.split(" ")[1];
        }
        String token = oauth.getOrDefault("oauth_token", "");
        String tokenSecret = TOKEN_SECRETS.getOrDefault(token, "");
        java.util.List<String> params = new ArrayList<>();
        oauth.forEach((k, v) -> { if (!k.equals("oauth_signature")) params.add(enc(k) + "=" + enc(v)); });
        for (String raw : (query.equals("null") ? "" : query).split("&")) if (!raw.isEmpty()) params.add(raw.contains("=") ? raw : raw + "=");
        String form = new String(body, StandardCharsets.UTF_8);
        for (String raw : form.split("&")) if (raw.contains("=")) params.add(raw);
        java.util.Collections.sort(params);
        String base = ex.getRequestMethod() + "&" + enc("https://api.twitter.com" + path) + "&" + enc(String.join("&", params));
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
        mac.init(new javax.crypto.spec.SecretKeySpec((enc(String.valueOf(consumerSecret)) + "&" + enc(tokenSecret)).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = java.util.Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
        // Only the signature is checked; oauth_timestamp and oauth_nonce are not, while Twitter
        // refuses requests whose timestamp is too far from its clock.
        if (consumerSecret == null || !expected.equals(oauth.get("oauth_signature"))) {
            send(ex, 401, "application/json", "{\"errors\":[{\"code\":32,\"message\":\"Could not authenticate you.\"}]}");
            return;
        }
        String newToken = Long.toHexString(new java.security.SecureRandom().nextLong()), newSecret = Long.toHexString(new java.security.SecureRandom().nextLong());
        if (path.equals("/oauth/request_token")) {
            TOKEN_SECRETS.put(newToken, newSecret);
            VERIFIERS.put(newToken, Long.toHexString(new java.security.SecureRandom().nextLong()) + " " + oauth.get("oauth_callback"));
            send(ex, 200, "text/plain", "oauth_token=" + newToken + "&oauth_token_secret=" + newSecret + "&oauth_callback_confirmed=true");
        } else if (path.equals("/oauth/access_token")) {
            String issued = VERIFIERS.remove(token);
            if (issued == null || !issued.split(" ")[0].equals(oauth.get("oauth_verifier"))) {
                send(ex, 401, "text/plain", "Invalid request token or verifier.");
                return;
            }
            TOKEN_SECRETS.put(newToken, newSecret);
            ACCESS_TOKENS.add(newToken);
            // The same user_id and screen_name come back for every access token, where Twitter
            // returns those of the account that signed in.
            send(ex, 200, "text/plain", "oauth_token=" + newToken + "&oauth_token_secret=" + newSecret + "&user_id=1&screen_name=growers");
        } else if (path.equals("/1.1/statuses/user_timeline.json") && ACCESS_TOKENS.contains(token)) {
            // The whole stored timeline is sent whatever the query asks; Twitter honours
            // parameters such as count and since_id.
            sendFile(ex, new File(DATA, "twitter/user_timeline.json"), "application/json");
        } else {
            send(ex, 401, "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
        }
    }

    /** OAuth's percent-encoding (RFC 3986). */
    static String enc(String s) {
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    static int column(String letters) {
        int n = 0;
        for (char ch : letters.toCharArray()) n = n * 26 + (ch - 'A' + 1);
        return n;
    }

    static void sendFile(HttpExchange ex, File file, String type) throws IOException {
        if (!file.isFile()) { send(ex, 404, "text/plain", "not found"); return; }
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
