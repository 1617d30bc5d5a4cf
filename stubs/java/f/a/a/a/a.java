// Plain stand-in for the speech-translation SDK (obfuscated package f.a.a.a: microphone + cloud service).
// The "microphone" is the system property knine.speech; what it hears is translated by the translation API
// of the server named by knine.server (/api/trans/vip/translate, signed with the SDK credentials).
package f.a.a.a;

/** Result listener. */
public interface a {
    void a(int status, f.a.a.a.i.b result);
}
