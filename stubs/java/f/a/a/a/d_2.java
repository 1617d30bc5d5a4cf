// Plain stand-in for the speech-translation SDK (obfuscated package f.a.a.a: microphone + cloud service).
// The "microphone" is the system property knine.speech; nothing is sent anywhere and nothing is translated.
package f.a.a.a;

/** SDK credentials. */
public class d_2 {

    private final String appId;
    private final String secretKey;

    public d_2(String appId, String secretKey) {
        this.appId = appId;
        this.secretKey = secretKey;
    }
}
