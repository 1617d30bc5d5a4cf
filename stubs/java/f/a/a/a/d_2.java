// Plain stand-in for the speech-translation SDK (obfuscated package f.a.a.a: microphone + cloud service).
// The "microphone" is the system property knine.speech; what it hears is translated by the translation API
// of the server named by knine.server (/api/trans/vip/translate, signed with the SDK credentials).
package f.a.a.a;

/** SDK credentials. */
public class d_2 {

    final String appId;
    final String secretKey;

    public d_2(String appId, String secretKey) {
        this.appId = appId;
        this.secretKey = secretKey;
    }
}
