// Plain stand-in for the speech-translation SDK (obfuscated package f.a.a.a: microphone + cloud service).
// The "microphone" is the system property knine.speech; nothing is sent anywhere and nothing is translated.
package f.a.a.a;

/** Result listener. */
public interface a {
    void a(int status, f.a.a.a.i.b result);
}
