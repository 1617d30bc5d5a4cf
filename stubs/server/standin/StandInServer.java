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
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Object> config, policy, apps, words;
    private final Map<String, Map<String, String>> glossary = new HashMap<>();
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(int port, Path dataDir) throws IOException {
        config = load(dataDir, "config.json", Map.class);
        policy = load(dataDir, "policy.json", String.class);
        apps = load(dataDir, "apps.json", String.class);
        words = load(dataDir, "words.json", List.class);
        for (Map.Entry<String, Object> pair : load(dataDir, "glossary.json", Map.class).entrySet()) {
            Map<String, String> g = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) pair.getValue()).entrySet()) {
                check(e.getValue() instanceof String, "glossary.json: \"" + e.getKey() + "\" must map to a string");
                g.put(lower((String) e.getKey()), (String) e.getValue());
            }
            glossary.put(pair.getKey(), g);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        // One root context; proxied requests (absolute-form request lines) are dispatched on the URI path.
        server.createContext("/", this::handle);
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
        return new ArrayList<>(feedback); // the synchronized list copies itself under its lock
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path dir = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs/server/data");
        System.out.println("stand-in server on http://127.0.0.1:" + start(port, dir).port());
    }

    // ---- dispatch and the app backend ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath() == null ? "/" : ex.getRequestURI().getPath();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            Map<String, String> form = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            if (type != null && lower(type).startsWith("multipart/form-data")) {
                parseMultipart(body, type, files, form);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            }
            if (path.endsWith("/riyu/index.asp")) {
                send(ex, 200, "text/html; charset=utf-8", wordPage(form.getOrDefault("q", "").trim()));
            } else if (path.equals("/api/queryConfigByKey")) {
                send(ex, 200, JSON, Json.write(config(form.get("key"))));
            } else if (path.equals("/api/getPolicy")) {
                Object text = policy.get(form.getOrDefault("umengid", ""));
                send(ex, 200, JSON, Json.write(text == null ? map("code", 404, "obj", null)
                        : map("code", 200, "obj", map("privContent", text))));
            } else if (path.equals("/api/feedback")) {
                Object reply = "GET".equals(ex.getRequestMethod()) ? map("code", 200, "obj", feedback())
                        : addFeedback(form.getOrDefault("content", "").trim());
                send(ex, 200, JSON, Json.write(reply));
            } else if (path.equals("/api/trans/vip/translate")) {
                send(ex, 200, JSON, Json.write(translate(form)));
            } else if (path.equals("/api/trans/sdk/picture")) {
                send(ex, 200, JSON, Json.write(picture(form, files.get("image"))));
            } else {
                send(ex, 404, JSON, Json.write(map("code", 404, "msg", "not found")));
            }
        } catch (RuntimeException e) {
            send(ex, 500, JSON, Json.write(map("code", 500, "msg", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> config(String key) {
        Map<?, ?> e = (Map<?, ?>) config.get(key == null ? "" : key);
        if (e == null) return map("code", 404, "closeAd", 0, "msg", "no config for key");
        return map("code", 200, "closeAd", orDefault(e.get("closeAd"), 0), "vacation",
                orDefault(e.get("vacation"), 0), "obj", orDefault(e.get("obj"), new LinkedHashMap<>()));
    }

    private Map<String, Object> addFeedback(String content) {
        if (content.isEmpty()) return map("code", 400, "msg", "content is empty");
        feedback.add(content);
        return map("code", 200, "msg", "ok");
    }

    // ---- Baidu-style translation ----

    private Map<String, Object> translate(Map<String, String> f) {
        String q = f.get("q");
        Object secret = apps.get(f.getOrDefault("appid", ""));
        if (q == null || q.isEmpty()) {
            return map("error_code", "54000", "error_msg", "Missing parameter");
        } else if (secret == null) {
            return map("error_code", "52003", "error_msg", "UNAUTHORIZED USER");
        } else if (!md5(bytes(f.get("appid") + q + f.getOrDefault("salt", "") + secret))
                .equalsIgnoreCase(f.getOrDefault("sign", ""))) {
            return map("error_code", "54001", "error_msg", "Invalid Sign");
        }
        String from = f.getOrDefault("from", "auto");
        String to = f.getOrDefault("to", "en");
        from = from.isEmpty() || from.equals("auto") ? detect(q) : from;
        List<String> lines = new ArrayList<>();
        for (String line : q.split("\n", -1)) lines.add(from.equals(to) ? line : translateLine(line, from, to));
        List<Object> result = new ArrayList<>();
        result.add(map("src", q, "dst", String.join("\n", lines)));
        return map("from", from, "to", to, "trans_result", result);
    }

    /** Whole-text glossary hit, else piece by piece (latin: words; zh/jp: greedy longest match). */
    private String translateLine(String text, String from, String to) {
        Map<String, String> g = glossary.getOrDefault(from + ">" + to, Collections.emptyMap());
        String whole = g.get(lower(text.trim()));
        if (whole != null) return whole;
        List<String> out = new ArrayList<>();
        if (cjk(from)) {
            int max = 1;
            for (String k : g.keySet()) max = Math.max(max, k.length());
            int i = 0;
            int unknownFrom = -1;
            while (i <= text.length()) {
                String hit = null;
                int len = Math.min(max, text.length() - i);
                while (len > 0 && (hit = g.get(lower(text.substring(i, i + len)))) == null) len--;
                if (hit == null && i < text.length()) {
                    unknownFrom = unknownFrom < 0 ? i : unknownFrom;
                    i++;
                    continue;
                }
                if (unknownFrom >= 0) {
                    out.add(text.substring(unknownFrom, i).trim());
                    unknownFrom = -1;
                }
                if (hit == null) break;
                out.add(hit);
                i += len;
            }
        } else {
            for (String w : text.trim().split(" +")) {
                int a = 0;
                int b = w.length();
                while (a < b && !Character.isLetterOrDigit(w.charAt(a))) a++;
                while (b > a && !Character.isLetterOrDigit(w.charAt(b - 1))) b--;
                String hit = g.get(lower(w.substring(a, b)));
                out.add(hit == null ? w : w.substring(0, a) + hit + w.substring(b));
            }
        }
        // Latin targets: words joined by spaces; zh/jp targets: no space, except between two latin pieces.
        StringBuilder sb = new StringBuilder();
        for (String piece : out) {
            if (piece.isEmpty()) continue;
            if (sb.length() > 0 && (!cjk(to) || (latin(sb.charAt(sb.length() - 1)) && latin(piece.charAt(0))))) {
                sb.append(' ');
            }
            sb.append(piece);
        }
        return sb.toString();
    }

    private static boolean cjk(String lang) {
        return lang.equals("zh") || lang.equals("jp") || lang.equals("cht") || lang.equals("wyw");
    }

    private static boolean latin(char c) {
        return c < 0x2E80 && !Character.isWhitespace(c);
    }

    /** "auto" source: kana → jp, else CJK ideographs → zh, else en. */
    private static String detect(String q) {
        boolean han = false;
        for (int i = 0; i < q.length(); i++) {
            Character.UnicodeScript s = Character.UnicodeScript.of(q.charAt(i));
            if (s == Character.UnicodeScript.HIRAGANA || s == Character.UnicodeScript.KATAKANA) return "jp";
            han |= s == Character.UnicodeScript.HAN;
        }
        return han ? "zh" : "en";
    }

    /** Stand-in for recognition and drawing: a correctly signed request gets its own picture back. */
    private Map<String, Object> picture(Map<String, String> f, byte[] image) {
        Object secret = apps.get(f.getOrDefault("appid", ""));
        if (image == null || image.length == 0) {
            return map("error_code", 54000, "error_msg", "Missing parameter");
        } else if (secret == null) {
            return map("error_code", 52003, "error_msg", "UNAUTHORIZED USER");
        }
        String sign = md5(bytes(f.get("appid") + md5(image) + f.getOrDefault("salt", "")
                + f.getOrDefault("cuid", "") + f.getOrDefault("mac", "") + secret));
        if (!sign.equalsIgnoreCase(f.getOrDefault("sign", ""))) {
            return map("error_code", 54001, "error_msg", "Invalid Sign");
        }
        return map("error_code", 0, "error_msg", "success",
                "data", map("pasteImg", Base64.getEncoder().encodeToString(image)));
    }

    // ---- dictionary page ----

    private String wordPage(String q) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(esc(q)).append(" - 日语词典</title></head>\n<body>\n<div class=\"top\"><a href=\"/\">日语词典</a>")
                .append("<form action=\"index.asp\" method=\"get\"><input name=\"q\" value=\"").append(esc(q))
                .append("\"><button>查询</button></form></div>\n<div class=\"main\">\n<h1 class=\"f20\">")
                .append(esc(q)).append("</h1>\n");
        Object entries = words.get(q);
        if (entries == null) {
            sb.append("<div class=\"mt10 none\">没有找到“").append(esc(q)).append("”的相关结果</div>\n");
        } else {
            for (Object e : (List<?>) entries) {
                sb.append("<div class=\"mt10 f14\">").append(esc(String.valueOf(e))).append("</div>\n");
            }
        }
        return sb.append("</div>\n<div class=\"foot\">词典数据仅供参考</div>\n</body></html>\n").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- request / response helpers ----

    private static void parseForm(String s, Map<String, String> into) {
        for (String pair : s == null ? new String[0] : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                into.put(k, v);
            }
        }
        into.remove("");
    }

    /** Parts with a filename go to files (raw bytes); other parts go to fields (UTF-8 text). */
    private static void parseMultipart(byte[] body, String type, Map<String, byte[]> files,
            Map<String, String> fields) {
        String boundary = attr(type, "boundary");
        if (boundary == null) return;
        byte[] delim = bytes("\r\n--" + boundary);
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        while (pos >= 0) {
            pos += delim.length - 2;
            if (pos + 2 > body.length || (body[pos] == '-' && body[pos + 1] == '-')) return;
            int head = indexOf(body, bytes("\r\n\r\n"), pos);
            int end = head < 0 ? -1 : indexOf(body, delim, head + 4);
            if (end < 0) return;
            String headers = new String(body, pos, head - pos, StandardCharsets.UTF_8);
            String disposition = "";
            for (String line : headers.split("\r\n")) {
                disposition = lower(line).startsWith("content-disposition:") ? line : disposition;
            }
            String name = attr(disposition, "name");
            byte[] data = Arrays.copyOfRange(body, head + 4, end);
            if (name != null && attr(disposition, "filename") != null) {
                files.put(name, data);
            } else if (name != null) {
                fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
    }

    /** Value of a `name=value` / `name="value"` parameter in a header value, or null. */
    private static String attr(String header, String name) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (lower(p).startsWith(name + "=")) {
                String v = p.substring(name.length() + 1).trim();
                return v.length() > 1 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            int j = 0;
            while (j < b.length && a[i + j] == b[j]) j++;
            if (j == b.length) return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] b = bytes(text);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    // ---- small helpers ----

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Object orDefault(Object o, Object dflt) {
        return o == null ? dflt : o;
    }

    private static String lower(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void check(boolean ok, String msg) throws IOException {
        if (!ok) throw new IOException("stand-in server data: " + msg);
    }

    /** Reads a JSON object file whose every value must be of the given type; fails with a clear message. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> load(Path dir, String name, Class<?> valueType) throws IOException {
        Path file = dir.resolve(name);
        check(Files.isRegularFile(file), "missing file " + file.toAbsolutePath());
        Object o;
        try {
            o = new Json(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).document();
        } catch (IllegalArgumentException e) {
            throw new IOException("stand-in server data: bad JSON in " + file.toAbsolutePath() + ": " + e.getMessage());
        }
        check(o instanceof Map, name + " must hold a JSON object");
        for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
            check(valueType.isInstance(e.getValue()), name + ": \"" + e.getKey() + "\" must be a JSON "
                    + (valueType == Map.class ? "object" : valueType == List.class ? "array" : "string"));
        }
        return (Map<String, Object>) o;
    }

    /** Tiny JSON reader (objects, arrays, strings, numbers, true/false/null) and writer. */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object document() {
            Object v = value();
            if (skip() < s.length()) throw fail("trailing text");
            return v;
        }

        private Object value() {
            char c = skip() < s.length() ? s.charAt(i) : '\0';
            if (c == '{' || c == '[') {
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                char close = c == '{' ? '}' : ']';
                i++;
                if (skip() < s.length() && s.charAt(i) == close) {
                    i++;
                    return c == '{' ? m : l;
                }
                do {
                    if (c == '[') {
                        l.add(value());
                        continue;
                    }
                    if (skip() >= s.length() || s.charAt(i) != '"') throw fail("expected a string key");
                    String k = string();
                    expect(':');
                    m.put(k, value());
                } while (eat(','));
                expect(close);
                return c == '{' ? m : l;
            }
            if (c == '"') return string();
            for (String w : new String[] {"true", "false", "null"}) {
                if (s.startsWith(w, i)) {
                    i += w.length();
                    return w.equals("null") ? null : Boolean.valueOf(w);
                }
            }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            try {
                String n = s.substring(st, i);
                return n.matches("-?\\d{1,18}") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
            } catch (NumberFormatException e) {
                i = st;
                throw fail(c == '\0' ? "unexpected end" : "unexpected character '" + c + "'");
            }
        }

        private String string() {
            StringBuilder sb = new StringBuilder();
            i++;
            while (true) {
                char c = i < s.length() ? s.charAt(i++) : '\0';
                if (c == '"') {
                    return sb.toString();
                } else if (c == '\0' && i >= s.length()) {
                    throw fail("unterminated string");
                } else if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                char e = i < s.length() ? s.charAt(i++) : 'x';
                int k = "\"\\/bfnrt".indexOf(e);
                if (k >= 0) {
                    sb.append("\"\\/\b\f\n\r\t".charAt(k));
                } else if (e == 'u' && i + 4 <= s.length() && s.substring(i, i + 4).matches("[0-9a-fA-F]{4}")) {
                    sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                } else {
                    throw fail("bad escape");
                }
            }
        }

        private int skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            return i;
        }

        private boolean eat(char c) {
            boolean found = skip() < s.length() && s.charAt(i) == c;
            i += found ? 1 : 0;
            return found;
        }

        private void expect(char c) {
            if (!eat(c)) throw fail("expected '" + c + "'");
        }

        private IllegalArgumentException fail(String msg) {
            int line = 1;
            for (int k = 0; k < Math.min(i, s.length()); k++) line += s.charAt(k) == '\n' ? 1 : 0;
            return new IllegalArgumentException(msg + " at line " + line + " (offset " + i + ")");
        }

        static String write(Object o) {
            StringBuilder sb = new StringBuilder();
            write(o, sb);
            return sb.toString();
        }

        private static void write(Object o, StringBuilder sb) {
            if (o == null || o instanceof Number || o instanceof Boolean) {
                sb.append(o);
            } else if (o instanceof Map || o instanceof List) {
                boolean isMap = o instanceof Map;
                sb.append(isMap ? '{' : '[');
                String sep = "";
                for (Object e : isMap ? ((Map<?, ?>) o).entrySet() : (List<?>) o) {
                    sb.append(sep);
                    sep = ",";
                    if (isMap) {
                        write(String.valueOf(((Map.Entry<?, ?>) e).getKey()), sb);
                        sb.append(':');
                        e = ((Map.Entry<?, ?>) e).getValue();
                    }
                    write(e, sb);
                }
                sb.append(isMap ? '}' : ']');
            } else {
                sb.append('"');
                for (char c : o.toString().toCharArray()) {
                    int k = "\"\\\n\r\t".indexOf(c);
                    if (k >= 0) {
                        sb.append('\\').append("\"\\nrt".charAt(k));
                    } else if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                }
                sb.append('"');
            }
        }
    }
}
