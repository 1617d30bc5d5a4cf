/*
 * Stand-in for the servers the translation app calls that cannot be reached here:
 * the app's own backend (config, privacy policy, feedback), the Baidu-style translation
 * API (text: /api/trans/vip/translate, picture: /api/trans/sdk/picture) and the dictionary
 * web page www.jsred.cn/riyu/index.asp (served when this server is used as an HTTP proxy).
 * Replies are built only from the data files (read at start) and the request itself.
 * JDK only, so it also runs as: java stubs/server/standin/StandInServer.java [port] [dataDir]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-server");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Object> config, policy, apps, words;
    private final Map<String, Map<String, String>> glossary = new HashMap<>();
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(int port, Path dataDir) throws IOException {
        config = load(dataDir.resolve("config.json"));
        policy = load(dataDir.resolve("policy.json"));
        apps = load(dataDir.resolve("apps.json"));
        words = load(dataDir.resolve("words.json"));
        load(dataDir.resolve("glossary.json")).forEach((pair, entries) -> {
            Map<String, String> g = new HashMap<>();
            ((Map<?, ?>) entries).forEach((k, v) -> g.put(lower((String) k), (String) v));
            glossary.put(pair, g);
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle); // proxied requests arrive here too
        server.start();
    }

    public static StandInServer start(int port, Path dataDir) throws IOException {
        return new StandInServer(port, dataDir);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        System.out.println("stand-in server on http://127.0.0.1:" + start(port, dir).port());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = String.valueOf(ex.getRequestURI().getPath());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> form = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            if (lower(type).startsWith("multipart/form-data")) {
                parseMultipart(body, type, form, files);
            } else {
                parseForm(new String(body, UTF_8), form);
            }
            int code = 200;
            Object reply;
            if (path.endsWith("/riyu/index.asp")) {
                reply = wordPage(form.getOrDefault("q", "").trim());
            } else if (path.equals("/api/queryConfigByKey")) {
                Map<?, ?> e = (Map<?, ?>) config.get(form.get("key"));
                reply = e == null ? map("code", 404, "closeAd", 0, "msg", "no config for key")
                        : map("code", 200, "closeAd", or(e.get("closeAd"), 0), "vacation", or(e.get("vacation"), 0),
                                "obj", or(e.get("obj"), new HashMap<>()));
            } else if (path.equals("/api/getPolicy")) {
                Object text = policy.get(form.get("umengid"));
                reply = text == null ? map("code", 404, "obj", null) : map("code", 200, "obj", map("privContent", text));
            } else if (path.equals("/api/feedback")) {
                String content = form.getOrDefault("content", "").trim();
                if (ex.getRequestMethod().equals("GET")) {
                    reply = map("code", 200, "obj", feedback());
                } else if (content.isEmpty()) {
                    reply = map("code", 400, "msg", "content is empty");
                } else {
                    feedback.add(content);
                    reply = map("code", 200, "msg", "ok");
                }
            } else if (path.equals("/api/trans/vip/translate")) {
                reply = translate(form);
            } else if (path.equals("/api/trans/sdk/picture")) {
                reply = picture(form, files.get("image"));
            } else {
                code = 404;
                reply = map("code", 404, "msg", "not found");
            }
            if (reply instanceof String) {
                send(ex, code, "text/html; charset=utf-8", (String) reply);
            } else {
                send(ex, code, JSON, Json.write(reply));
            }
        } catch (RuntimeException e) {
            send(ex, 500, JSON, Json.write(map("code", 500, "msg", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> translate(Map<String, String> f) {
        String q = f.getOrDefault("q", "");
        Object secret = apps.get(f.get("appid"));
        if (q.isEmpty()) return map("error_code", "54000", "error_msg", "Missing parameter");
        if (secret == null) return map("error_code", "52003", "error_msg", "UNAUTHORIZED USER");
        if (!md5(f.get("appid") + q + f.getOrDefault("salt", "") + secret).equalsIgnoreCase(f.get("sign"))) {
            return map("error_code", "54001", "error_msg", "Invalid Sign");
        }
        String from = f.getOrDefault("from", "auto");
        String to = f.getOrDefault("to", "en");
        from = from.isEmpty() || from.equals("auto") ? detect(q) : from;
        String dst = from.equals(to) ? q : translateText(q, from, to);
        return map("from", from, "to", to, "trans_result", Collections.singletonList(map("src", q, "dst", dst)));
    }

    /** Whole-text glossary hit, else piece by piece (latin: words; zh/jp: greedy longest match). */
    private String translateText(String text, String from, String to) {
        Map<String, String> g = glossary.getOrDefault(from + ">" + to, Collections.emptyMap());
        String whole = g.get(lower(text.trim()));
        if (whole != null) return whole;
        List<String> out = new ArrayList<>();
        if (cjk(from)) {
            int max = 1;
            for (String k : g.keySet()) max = Math.max(max, k.length());
            StringBuilder unknown = new StringBuilder();
            for (int i = 0; i < text.length(); ) {
                int len = Math.min(max, text.length() - i);
                String hit;
                while ((hit = g.get(lower(text.substring(i, i + len)))) == null && len > 1) len--;
                if (hit == null) {
                    unknown.append(text.charAt(i++));
                    continue;
                }
                out.add(unknown.toString().trim());
                unknown.setLength(0);
                out.add(hit);
                i += len;
            }
            out.add(unknown.toString().trim());
        } else {
            for (String word : text.trim().split(" +")) {
                String hit = g.get(lower(word.replaceAll("^[\\p{P}]+|[\\p{P}]+$", "")));
                out.add(hit == null ? word : word.replaceAll("[^\\p{P}]+.*[^\\p{P}]+|[^\\p{P}]", hit));
            }
        }
        // Latin targets: words joined by spaces; zh/jp targets: no space, except between two latin pieces.
        StringBuilder sb = new StringBuilder();
        for (String piece : out) {
            if (piece.isEmpty()) continue;
            if (sb.length() > 0 && (!cjk(to) || latin(sb.charAt(sb.length() - 1)) && latin(piece.charAt(0)))) {
                sb.append(' ');
            }
            sb.append(piece);
        }
        return sb.toString();
    }

    private static boolean cjk(String lang) {
        return Arrays.asList("zh", "jp", "cht", "wyw").contains(lang);
    }

    private static boolean latin(char c) {
        return c < 0x2E80 && !Character.isWhitespace(c);
    }

    /** "auto" source: kana → jp, else CJK ideographs → zh, else en. */
    private static String detect(String q) {
        if (q.matches("(?s).*[\\p{IsHiragana}\\p{IsKatakana}].*")) return "jp";
        return q.matches("(?s).*\\p{IsHan}.*") ? "zh" : "en";
    }

    /** Stand-in for recognition and drawing: a correctly signed request gets its own picture back. */
    private Map<String, Object> picture(Map<String, String> f, byte[] image) {
        Object secret = apps.get(f.get("appid"));
        if (image == null || image.length == 0) return map("error_code", 54000, "error_msg", "Missing parameter");
        if (secret == null) return map("error_code", 52003, "error_msg", "UNAUTHORIZED USER");
        String sign = md5(f.get("appid") + md5(image) + f.getOrDefault("salt", "")
                + f.getOrDefault("cuid", "") + f.getOrDefault("mac", "") + secret);
        if (!sign.equalsIgnoreCase(f.get("sign"))) return map("error_code", 54001, "error_msg", "Invalid Sign");
        return map("error_code", 0, "error_msg", "success",
                "data", map("pasteImg", Base64.getEncoder().encodeToString(image)));
    }

    private String wordPage(String q) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(esc(q)).append(" - 日语词典</title></head><body>\n<h1>").append(esc(q)).append("</h1>\n");
        List<?> entries = (List<?>) words.get(q);
        if (entries == null) sb.append("<div class=\"noresult\">没有找到“").append(esc(q)).append("”的相关结果</div>\n");
        for (Object e : entries == null ? Collections.emptyList() : entries) {
            sb.append("<div class=\"mt10 f14\">").append(esc(String.valueOf(e))).append("</div>\n");
        }
        return sb.append("</body></html>\n").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void parseForm(String s, Map<String, String> into) {
        for (String pair : s == null ? new String[0] : s.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                String key = URLDecoder.decode(kv[0], UTF_8);
                if (!key.isEmpty()) into.put(key, kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            } catch (IllegalArgumentException e) {
                into.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
    }

    /** Parts with a filename go to files (raw bytes); other parts go to fields (UTF-8 text). */
    private static void parseMultipart(byte[] body, String type, Map<String, String> fields,
            Map<String, byte[]> files) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!boundary.find()) return;
        // ISO-8859-1 maps bytes 1:1 to chars, so the parts can be cut as strings.
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("\r\n--" + boundary.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = new String(part.substring(0, head).getBytes(ISO_8859_1), UTF_8);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            byte[] data = part.substring(head + 4).getBytes(ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(name.group(1), data);
            } else {
                fields.put(name.group(1), new String(data, UTF_8));
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Object or(Object o, Object dflt) {
        return o == null ? dflt : o;
    }

    private static String lower(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    private static String md5(String s) {
        return md5(s.getBytes(UTF_8));
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> load(Path file) throws IOException {
        return (Map<String, Object>) new Json(new String(Files.readAllBytes(file), UTF_8)).value();
    }

    /** Minimal JSON reader (for the data files; throws on bad input) and writer. */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            char c = skip();
            if (c == '{' || c == '[') {
                Map<String, Object> map = new LinkedHashMap<>();
                List<Object> list = new ArrayList<>();
                char close = c == '{' ? '}' : ']';
                for (i++; skip() != close; ) {
                    if (c == '[') {
                        list.add(value());
                    } else {
                        String key = (String) value();
                        expect(':');
                        map.put(key, value());
                    }
                    if (skip() != close) expect(',');
                }
                i++;
                return c == '{' ? map : list;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (char ch; (ch = s.charAt(++i)) != '"'; sb.append(ch)) {
                    if (ch != '\\') continue;
                    ch = s.charAt(++i);
                    if (ch == 'n') ch = '\n';
                    if (ch == 'u') ch = (char) Integer.parseInt(s.substring(i + 1, (i += 4) + 1), 16);
                }
                i++;
                return sb.toString();
            }
            for (String word : new String[] {"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
        }

        private char skip() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            return s.charAt(i);
        }

        private void expect(char c) {
            if (skip() != c) throw new IllegalArgumentException("expected '" + c + "' at offset " + i);
            i++;
        }

        static String write(Object o) {
            if (o == null || o instanceof Number || o instanceof Boolean) return String.valueOf(o);
            if (o instanceof Map || o instanceof List) {
                boolean isMap = o instanceof Map;
                StringJoiner j = new StringJoiner(",", isMap ? "{" : "[", isMap ? "}" : "]");
                if (isMap) ((Map<?, ?>) o).forEach((k, v) -> j.add(write(String.valueOf(k)) + ":" + write(v)));
                if (!isMap) ((List<?>) o).forEach(e -> j.add(write(e)));
                return j.toString();
            }
            StringBuilder sb = new StringBuilder("\"");
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c == '\n') sb.append("\\n");
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            return sb.append('"').toString();
        }
    }
}
