/*
 * Stand-in for the servers the translation app calls that cannot be reached here:
 * the app's own backend (config, privacy policy, feedback), the Baidu-style translation
 * API (text: /api/trans/vip/translate, picture: /api/trans/sdk/picture) and the dictionary
 * page www.jsred.cn/riyu/index.asp (when used as an HTTP proxy), built from the data files.
 * JDK only, so it also runs as: java stubs/server/standin/StandInServer.java [port] [dataDir]
 */
package standin;

import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.stream.Collectors.joining;

@SuppressWarnings("unchecked")
public class StandInServer {
    private static final Map<Integer, String> ERRORS =
            Map.of(54000, "Missing parameter", 52003, "UNAUTHORIZED USER", 54001, "Invalid Sign");

    private final HttpServer server;
    private final Map<String, Map<String, Object>> data = new HashMap<>(); // by file
    private final List<String> feedback = new Vector<>();

    private StandInServer(int port, Path dataDir) throws IOException {
        for (String name : List.of("config", "policy", "apps", "words", "glossary")) {
            Matcher tokens = Pattern.compile("\"(\\\\.|[^\"\\\\])*\"|[{}\\[\\]]|[\\w.+-]+") // JSON tokens
                    .matcher(Files.readString(dataDir.resolve(name + ".json")));
            tokens.find();
            data.put(name, (Map<String, Object>) parse(tokens));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle); // proxied requests too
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
    }

    public List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                Paths.get(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println("stand-in server on http://127.0.0.1:" + server.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object reply;
        try {
            reply = reply(ex);
        } catch (Exception e) {
            reply = map("code", code = 500, "msg", "" + e);
        }
        if (reply == null) reply = map("code", code = 404, "msg", "not found");
        boolean html = reply instanceof String;
        byte[] bytes = (html ? (String) reply : json(reply)).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private Object reply(HttpExchange ex) throws Exception {
        String path = "" + ex.getRequestURI().getPath(), query = Objects.toString(ex.getRequestURI().getRawQuery(), "");
        String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
        boolean multipart = body.startsWith("--"); // it starts with its boundary line
        Map<String, String> form = new HashMap<>();
        String pairs = query + "&" + (multipart ? "" : new String(body.getBytes(ISO_8859_1), UTF_8));
        Matcher pair = Pattern.compile("([^&=]+)=?([^&]*)").matcher(pairs.replaceAll("%(?![\\da-fA-F]{2})", "%25"));
        while (pair.find()) form.put(URLDecoder.decode(pair.group(1), UTF_8), URLDecoder.decode(pair.group(2), UTF_8));
        if (multipart) { // a file goes in as "file:" + name, its bytes as ISO-8859-1 chars
            Matcher part = Pattern.compile("(?s)name=\"([^\"]*)\"(; filename=)?.*?\r\n\r\n(.*?)\r\n"
                    + Pattern.quote(body.substring(0, body.indexOf("\r\n")))).matcher(body);
            while (part.find()) {
                if (part.group(2) != null) form.put("file:" + part.group(1), part.group(3));
                else form.put(part.group(1), new String(part.group(3).getBytes(ISO_8859_1), UTF_8));
            }
        }
        if (path.endsWith("/riyu/index.asp")) {
            String q = form.getOrDefault("q", "").trim(), page = "<html><body>\n";
            List<?> entries = (List<?>) data.get("words").getOrDefault(q, List.of());
            for (Object e : entries) page += "<div class=\"mt10 f14\">" + e + "</div>\n";
            if (entries.isEmpty()) page += "<p>没有找到“" + q.replace("&", "&amp;").replace("<", "&lt;") + "”的相关结果</p>\n";
            return page + "</body></html>\n";
        }
        switch (path) {
            case "/api/queryConfigByKey":
                Object entry = data.get("config").get(form.get("key"));
                if (entry == null) return map("code", 404, "closeAd", 0, "msg", "no config for key");
                Map<String, Object> found = map("code", 200);
                found.putAll((Map<String, Object>) entry);
                return found;
            case "/api/getPolicy":
                Object text = data.get("policy").get(form.get("umengid"));
                return text == null ? map("code", 404, "obj", null) : map("code", 200, "obj", map("privContent", text));
            case "/api/feedback":
                String content = form.getOrDefault("content", "").trim();
                if (ex.getRequestMethod().equals("GET")) return map("code", 200, "obj", feedback());
                if (content.isEmpty()) return map("code", 400, "msg", "content is empty");
                feedback.add(content);
                return map("code", 200, "msg", "ok");
            case "/api/trans/vip/translate":
                return translate(form);
            case "/api/trans/sdk/picture":
                return picture(form);
            default:
                return null;
        }
    }

    /** 0 if appid is known and sign = md5(appid + signed + secret), else a Baidu error code. */
    private int check(Map<String, String> f, String signed) throws Exception {
        Object secret = data.get("apps").get(f.get("appid"));
        return secret == null ? 52003
                : md5((f.get("appid") + signed + secret).getBytes(UTF_8)).equalsIgnoreCase(f.get("sign")) ? 0 : 54001;
    }

    /**
     * Translates only by the glossary for the from>to pair and keeps text that has no entry,
     * whereas the real service translates freely. For example, with an entry 你好 → hello, q 你好世界
     * from zh to en becomes "hello 世界". An empty or auto from is guessed only as jp, zh or en, by
     * script.
     */
    private Map<String, Object> translate(Map<String, String> f) throws Exception {
        String q = f.getOrDefault("q", "");
        int error = q.isEmpty() ? 54000 : check(f, q + f.getOrDefault("salt", ""));
        if (error != 0) return map("error_code", "" + error, "error_msg", ERRORS.get(error)); // codes as strings
        String from = f.getOrDefault("from", ""), to = f.getOrDefault("to", "en");
        if (from.matches("|auto")) {
            from = q.matches("(?s).*[\\p{IsHiragana}\\p{IsKatakana}].*") ? "jp"
                    : q.matches("(?s).*\\p{IsHan}.*") ? "zh" : "en";
        }
        // glossary (lower-case keys): longest match first, whole words for latin; unknown text stays
        Map<?, ?> g = (Map<?, ?>) data.get("glossary").getOrDefault(from + ">" + to, Map.of());
        String keys = g.keySet().stream().map(k -> Pattern.quote("" + k))
                .sorted((a, b) -> b.length() - a.length()).collect(joining("|"));
        String edge = from.matches("zh|jp") ? "" : "\\b";
        Matcher m = Pattern.compile("(?i)" + edge + "(" + keys + ")" + edge).matcher(q);
        String out = "";
        int last = 0;
        while (!keys.isEmpty() && m.find()) {
            out += " " + q.substring(last, m.start()) + " " + g.get(m.group().toLowerCase(Locale.ROOT));
            last = m.end();
        }
        out = (out + " " + q.substring(last)).replaceAll("\\s+", " ").trim();
        if (to.matches("zh|jp")) out = out.replaceAll(" (?=[\\u2e80-\\uffff])|(?<=[\\u2e80-\\uffff]) ", ""); // no space by CJK
        return map("from", from, "to", to, "trans_result", List.of(map("src", q, "dst", from.equals(to) ? q : out)));
    }

    /** A correctly signed request gets its own picture back. */
    private Map<String, Object> picture(Map<String, String> f) throws Exception {
        byte[] image = f.getOrDefault("file:image", "").getBytes(ISO_8859_1);
        int error = image.length == 0 ? 54000 : check(f, md5(image)
                + f.getOrDefault("salt", "") + f.getOrDefault("cuid", "") + f.getOrDefault("mac", ""));
        if (error != 0) return map("error_code", error, "error_msg", ERRORS.get(error));
        return map("error_code", 0, "error_msg", "success",
                "data", map("pasteImg", Base64.getEncoder().encodeToString(image)));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String md5(byte[] data) throws Exception {
        return HexFormat.of().formatHex(java.security.MessageDigest.getInstance("MD5").digest(data));
    }

    /** Minimal JSON reader (skips commas and colons), from the current token on. */
    private static Object parse(Matcher tokens) {
        String t = tokens.group();
        if (t.matches("[\\[{]")) {
            List<Object> items = new ArrayList<>();
            while (tokens.find() && !tokens.group().matches("[\\]}]")) items.add(parse(tokens));
            if (t.equals("[")) return items;
            Map<String, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < items.size(); i += 2) map.put((String) items.get(i), items.get(i + 1));
            return map;
        }
        if (t.startsWith("\"")) {
            return Pattern.compile("\\\\(u(....)|.)").matcher(t.substring(1, t.length() - 1)).replaceAll(e ->
                    Matcher.quoteReplacement(e.group(2) != null ? "" + (char) Integer.parseInt(e.group(2), 16)
                            : e.group(1).equals("n") ? "\n" : e.group(1)));
        }
        return t.equals("null") ? null : t.matches("true|false") ? Boolean.valueOf(t) : new java.math.BigDecimal(t);
    }

    private static String json(Object o) {
        if (o instanceof List) return ((List<?>) o).stream().map(StandInServer::json).collect(joining(",", "[", "]"));
        if (o instanceof Map) {
            return ((Map<?, ?>) o).entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue()))
                    .collect(joining(",", "{", "}"));
        }
        if (!(o instanceof String)) return "" + o;
        return "\"" + ((String) o).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
                .replace("\r", "\\r").replace("\t", "\\t") + "\"";
    }
}
