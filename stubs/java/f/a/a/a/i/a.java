// Plain stand-in for the speech-translation SDK (obfuscated package f.a.a.a: microphone + cloud service).
// The "microphone" is the system property knine.speech; what it hears is translated by the translation API
// of the server named by knine.server (/api/trans/vip/translate, signed with the SDK credentials).
package f.a.a.a.i;

/** Supported languages and their codes. */
public enum a {
    Chinese("zh"),
    English("en"),
    Japanese("jp"),
    Korean("kor"),
    Thai("th"),
    German("de"),
    Russian("ru"),
    French("fra"),
    Spanish("spa");

    private final String code;

    a(String code) {
        this.code = code;
    }

    /** The language code. */
    public String a() {
        return code;
    }
}
