// Plain stand-in for the speech-translation SDK (obfuscated package f.a.a.a: microphone + cloud service).
// The "microphone" is the system property knine.speech; what it hears is translated by the translation API
// of the server named by knine.server (/api/trans/vip/translate, signed with the SDK credentials).
package f.a.a.a.i;

/** One recognition / translation result. */
public class b {

    private final String heard;
    private final int errorCode;
    private final String errorMessage;
    private final String language;
    private final String translation;

    public b(String heard, int errorCode, String errorMessage, String language, String translation) {
        this.heard = heard;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.language = language;
        this.translation = translation;
    }

    /** The text heard. */
    public String a() {
        return heard;
    }

    /** Error code, 0 = ok. */
    public int b() {
        return errorCode;
    }

    /** Error message. */
    public String c() {
        return errorMessage;
    }

    /** Code of the language heard. */
    public String d() {
        return language;
    }

    /** The translation. */
    public String e() {
        return translation;
    }
}
