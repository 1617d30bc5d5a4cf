// Plain stand-in for the speech-translation SDK (obfuscated package f.a.a.a: microphone + cloud service).
// The "microphone" is the system property knine.speech; nothing is sent anywhere and nothing is translated.
package f.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The speech translator: b() starts listening, c() stops and answers once. */
public class c {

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

    /** Stops listening and answers once on the main thread with status 0. */
    public void c() {
        if (!listening) {
            return;
        }
        listening = false;
        String text = System.getProperty("knine.speech");
        final f.a.a.a.i.b result;
        if (text == null || text.isEmpty()) {
            result = new f.a.a.a.i.b("", 1001, "no speech heard", from, "");
        } else {
            result = new f.a.a.a.i.b(text, 0, "", from, "[" + to + "] " + text);
        }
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
