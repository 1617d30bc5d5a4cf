// Plain stand-in for the speech-translation SDK (obfuscated package f.a.a.a: microphone + cloud service).
// The "microphone" is the system property knine.speech; what it hears is translated by the translation API
// of the server named by knine.server (/api/trans/vip/translate, signed with the SDK credentials).
package f.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.ByteString;

/** The speech translator: b() starts listening, c() stops and answers once. */
public class c {

    private static final OkHttpClient HTTP = new OkHttpClient();

    private final Context context;
    private final d_2 config;
    private final Handler main = new Handler(Looper.getMainLooper());
    private f.a.a.a.a listener;
    private boolean listening;
    private String from;
    private String to;

    public c(Context ctx, d_2 config) {
        this.context = ctx;
        this.config = config;
    }

    /** Sets the result listener. */
    public void a(f.a.a.a.a listener) {
        this.listener = listener;
    }

    /** Starts listening in language from, translating to language to. */
    public void b(String from, String to) {
        this.from = from;
        this.to = to;
        this.listening = true;
    }

    /** Stops listening; the heard text is translated off the main thread, answered once on it with status 0. */
    public void c() {
        if (!listening) {
            return;
        }
        listening = false;
        final String text = System.getProperty("knine.speech");
        final String heardIn = from;
        if (text == null || text.isEmpty()) {
            answer(new f.a.a.a.i.b("", 1001, "no speech heard", heardIn, ""));
            return;
        }
        String salt = String.valueOf(System.currentTimeMillis());
        final FormBody form = new FormBody.Builder().add("q", text).add("from", from).add("to", to)
                .add("appid", config.appId).add("salt", salt)
                .add("sign", ByteString.encodeUtf8(config.appId + text + salt + config.secretKey).md5().hex())
                .build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                f.a.a.a.i.b result;
                try (Response response = HTTP.newCall(new Request.Builder().post(form)
                        .url(System.getProperty("knine.server", "").replaceAll("/+$", "") + "/api/trans/vip/translate")
                        .build()).execute()) {
                    JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    result = reply.has("trans_result")
                            ? new f.a.a.a.i.b(text, 0, "", heardIn, reply.getAsJsonArray("trans_result").get(0)
                                    .getAsJsonObject().get("dst").getAsString())
                            : new f.a.a.a.i.b(text, reply.get("error_code").getAsInt(),
                                    reply.get("error_msg").getAsString(), heardIn, "");
                } catch (Exception e) {
                    result = new f.a.a.a.i.b(text, 1002, "request failed: " + e, heardIn, "");
                }
                answer(result);
            }
        }).start();
    }

    private void answer(final f.a.a.a.i.b result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(0, result);
                }
            }
        });
    }
}
