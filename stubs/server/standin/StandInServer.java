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

import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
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
        server.createContext("/", this::handle); // proxied requests (absolute URIs) land here too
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
        int code = 200;
        Object reply;
        try {
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> form = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            if (lower(type).startsWith("multipart/form-data")) {
                parseMultipart(new String(body, ISO_8859_1), type, form, files);
            } else {
                parseForm(new String(body, UTF_8), form);
            }
            reply = reply(String.valueOf(ex.getRequestURI().getPath()), ex.getRequestMethod(), form, files);
            if (reply == null) {
                code = 404;
                reply = map("code", 404, "msg", "not found");
            }
        } catch (RuntimeException e) {
            code = 500;
            reply = map("code", 500, "msg", String.valueOf(e));
        }
        boolean html = reply instanceof String;
        byte[] bytes = (html ? (String) reply : Json.write(reply)).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A String reply is sent as HTML, anything else as JSON; null means 404. */
    private Object reply(String path, String method, Map<String, String> form, Map<String, byte[]> files) {
        if (path.endsWith("/riyu/index.asp")) return wordPage(form.getOrDefault("q", "").trim());
        switch (path) {
            case "/api/queryConfigByKey":
                Map<?, ?> e = (Map<?, ?>) config.get(form.get("key"));
                if (e == null) return map("code", 404, "closeAd", 0, "msg", "no config for key");
                return map("code", 200, "closeAd", or(e.get("closeAd"), 0), "vacation", or(e.get("vacation"), 0),
                        "obj", or(e.get("obj"), new HashMap<>()));
            case "/api/getPolicy":
                Object text = policy.get(form.get("umengid"));
                return text == null ? map("code", 404, "obj", null) : map("code", 200, "obj", map("privContent", text));
            case "/api/feedback":
                String content = form.getOrDefault("content", "").trim();
                if (method.equals("GET")) return map("code", 200, "obj", feedback());
                if (content.isEmpty()) return map("code", 400, "msg", "content is empty");
                feedback.add(content);
                return map("code", 200, "msg", "ok");
            case "/api/trans/vip/translate":
                return translate(form);
            case "/api/trans/sdk/picture":
                return picture(form, files.get("image"));
            default:
                return null;
        }
    }

    /** Baidu error code (0 = fine): unknown appid, or sign != md5(appid + signed + secret). */
    private int check(Map<String, String> f, String signed) {
        Object secret = apps.get(f.get("appid"));
        if (secret == null) return 52003;
        return md5((f.get("appid") + signed + secret).getBytes(UTF_8)).equalsIgnoreCase(f.get("sign")) ? 0 : 54001;
    }

    private static Map<String, Object> error(Object code) {
        String c = String.valueOf(code);
        return map("error_code", code, "error_msg",
                c.equals("54000") ? "Missing parameter" : c.equals("52003") ? "UNAUTHORIZED USER" : "Invalid Sign");
    }

    private Map<String, Object> translate(Map<String, String> f) {
        String q = f.getOrDefault("q", "");
        int error = q.isEmpty() ? 54000 : check(f, q + f.getOrDefault("salt", ""));
        if (error != 0) return error(String.valueOf(error)); // the text API sends codes as strings
        String from = f.getOrDefault("from", "auto");
        String to = f.getOrDefault("to", "en");
        from = from.isEmpty() || from.equals("auto") ? detect(q) : from;
        String dst = from.equals(to) ? q : translateText(q, from, to);
        return map("from", from, "to", to, "trans_result", Collections.singletonList(map("src", q, "dst", dst)));
    }

    /** Whole-text glossary hit, else piece by piece (latin: words; zh/jp: greedy longest match). */
    private String translateText(String text, String from, String to) {
        Map<String, String> g = glossary.getOrDefault(from + ">" + to, new HashMap<>());
        String whole = g.get(lower(text.trim()));
        if (whole != null) return whole;
        List<String> out = new ArrayList<>();
        if (cjk(from)) {
            int max = g.keySet().stream().mapToInt(String::length).max().orElse(1);
            String unknown = "";
            for (int i = 0; i < text.length(); ) {
                int len = Math.min(max, text.length() - i);
                while (len > 1 && !g.containsKey(lower(text.substring(i, i + len)))) len--;
                String hit = g.get(lower(text.substring(i, i + len)));
                if (hit == null) {
                    unknown += text.charAt(i++);
                    continue;
                }
                out.add(unknown.trim());
                out.add(hit);
                unknown = "";
                i += len;
            }
            out.add(unknown.trim());
        } else {
            for (String word : text.trim().split(" +")) { // punctuation around a word stays
                Matcher m = Pattern.compile("(?s)([^\\p{L}\\p{Nd}]*)(.*?)([^\\p{L}\\p{Nd}]*)").matcher(word);
                m.matches();
                String hit = g.get(lower(m.group(2)));
                out.add(hit == null ? word : m.group(1) + hit + m.group(3));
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
        return lang.matches("zh|jp|cht|wyw");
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
        int error = image == null || image.length == 0 ? 54000 : check(f, md5(image)
                + f.getOrDefault("salt", "") + f.getOrDefault("cuid", "") + f.getOrDefault("mac", ""));
        if (error != 0) return error(error);
        return map("error_code", 0, "error_msg", "success",
                "data", map("pasteImg", Base64.getEncoder().encodeToString(image)));
    }

    private String wordPage(String q) {
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + esc(q)
                + "</title></head><body>\n");
        List<?> entries = (List<?>) words.getOrDefault(q, Collections.emptyList());
        for (Object e : entries) page.append("<div class=\"mt10 f14\">").append(esc("" + e)).append("</div>\n");
        if (entries.isEmpty()) page.append("<p>没有找到“").append(esc(q)).append("”的相关结果</p>\n");
        return page.append("</body></html>\n").toString();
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
                into.put(kv[0], kv.length > 1 ? kv[1] : ""); // bad %-escape: keep it raw
            }
        }
    }

    /** body is ISO-8859-1 (one char per byte). Parts with a filename go to files, others to fields. */
    private static void parseMultipart(String body, String type, Map<String, String> fields,
            Map<String, byte[]> files) {
        String boundary = type.replaceFirst(".*boundary=\"?([^\";]*).*", "$1");
        Matcher part = Pattern.compile("name=\"([^\"]*)\"(; filename=)?.*?\r\n\r\n(.*?)\r\n--"
                + Pattern.quote(boundary), Pattern.DOTALL).matcher(body);
        while (part.find()) {
            byte[] data = part.group(3).getBytes(ISO_8859_1);
            if (part.group(2) != null) {
                files.put(part.group(1), data);
            } else {
                fields.put(part.group(1), new String(data, UTF_8));
            }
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

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (java.security.NoSuchAlgorithmException e) {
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
                for (i++; skip() != (c == '{' ? '}' : ']'); i += skip() == ',' ? 1 : 0) {
                    if (c == '[') {
                        list.add(value());
                        continue;
                    }
                    String key = (String) value();
                    if (skip() != ':') throw new IllegalArgumentException("expected ':' at offset " + i);
                    i++;
                    map.put(key, value());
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
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            return sb.append('"').toString();
        }
    }
}
