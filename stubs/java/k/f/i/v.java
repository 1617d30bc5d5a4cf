// Stand-in for RxHttp's form request builder (RxHttpFormParam); the request is built with OkHttp.
// URL resolution: system property "knine.server" (e.g. http://127.0.0.1:8765) takes relative urls
// and replaces scheme/host/port of absolute ones; without it relative urls fail with "no server".
package k.f.i;

import com.google.gson.Gson;
import com.rxjava.rxlife.f_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class v {

    private static final Gson GSON = new Gson();
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    private final String url;
    private final List<Object[]> parts = new ArrayList<>();
    private boolean multipart;

    v(String url) {
        this.url = url;
    }

    public v r(String key, Object value) {
        parts.add(new Object[]{key, String.valueOf(value)});
        return this;
    }

    public v s(String key, File file) {
        parts.add(new Object[]{key, file});
        multipart = true;
        return this;
    }

    public <T> w<T> b(final Class<T> cls) {
        return new w<T>(this, new f_2.Parser<T>() {
            @Override
            public T parse(String body) {
                return GSON.fromJson(body, cls);
            }
        });
    }

    public w<String> d() {
        return new w<String>(this, new f_2.Parser<String>() {
            @Override
            public String parse(String body) {
                return body;
            }
        });
    }

    Request build() {
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Object[] p : parts) {
                if (p[1] instanceof File) {
                    File f = (File) p[1];
                    mb.addFormDataPart((String) p[0], f.getName(), RequestBody.create(f, OCTET));
                } else {
                    mb.addFormDataPart((String) p[0], (String) p[1]);
                }
            }
            body = mb.build();
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            for (Object[] p : parts) {
                fb.add((String) p[0], (String) p[1]);
            }
            body = fb.build();
        }
        return new Request.Builder().url(resolve(url)).post(body).build();
    }

    private static HttpUrl resolve(String url) {
        String server = System.getProperty("knine.server");
        // A blank knine.server counts as unset, so absolute urls then pass through unchanged and
        // relative ones fail.
        if (server != null && server.trim().isEmpty()) {
            server = null;
        }
        HttpUrl absolute = url != null ? HttpUrl.parse(url) : null;
        if (server == null) {
            if (absolute == null) {
                throw new IllegalStateException("no server for url " + url);
            }
            return absolute;
        }
        HttpUrl base = HttpUrl.parse(server.trim());
        if (base == null) {
            throw new IllegalStateException("bad knine.server " + server);
        }
        // Only scheme, host and port come from the server here, so any path in knine.server is
        // dropped, while a relative url below keeps it.
        if (absolute != null) {
            return absolute.newBuilder()
                    .scheme(base.scheme())
                    .host(base.host())
                    .port(base.port())
                    .build();
        }
        String b = base.toString();
        String rel = url == null ? "" : url;
        while (b.endsWith("/")) {
            b = b.substring(0, b.length() - 1);
        }
        while (rel.startsWith("/")) {
            rel = rel.substring(1);
        }
        HttpUrl resolved = HttpUrl.parse(b + "/" + rel);
        if (resolved == null) {
            throw new IllegalStateException("bad url " + url);
        }
        return resolved;
    }
}
