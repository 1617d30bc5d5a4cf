/*
 * Robolectric tests for the entries on the mine tab: privacy policy loading and its bundled
 * fallback, the user agreement page, feedback submission, and the personal-recommendation switch
 * that changes the ad label. The app finds its server through the knine.server system property.
 * setUp records the value present after useServer(), and tearDown restores it, since tests point
 * it at an empty string or at a temporary StandInServer. mine() and open() start a fresh
 * MainActivity on the mine tab for each entry. banner() turns ads on and returns the text
 * MoreActivity shows.
 */
package com.lannotro.translate.knine.fragment;

import static android.os.Looper.getMainLooper;
import static com.lannotro.translate.knine.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.webkit.*;
import android.widget.*;
import com.lannotro.translate.knine.*;
import com.lannotro.translate.knine.activity.*;
import com.lannotro.translate.knine.base.*;
import java.nio.file.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    String url;

    @Before
    public void setUp() throws Exception {
        AppConfig.adClosed = true;
        useServer();
        url = System.getProperty("knine.server");
    }

    @After
    public void tearDown() {
        serve(url);
        shadowOf(getMainLooper()).idle(); // re-arms ButterKnife
    }

    @Test
    public void privacyPolicy() throws Exception {
        WebView w = open(R.id.layoutPrivacy, PrivacyActivity.class).findViewById(R.id.webView);
        Dialog d = ShadowDialog.getLatestDialog();
        // The loading dialog must be showing while the policy is fetched. It must be gone once the
        // fetched HTML has been loaded into the WebView.
        assertTrue(texts(d.getWindow().getDecorView()).contains("加载中"));
        waitFor(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(w).getLastLoadDataWithBaseURL().data.contains("本隐私政策"));
        assertFalse(d.isShowing());
        // Called directly so the test can check the JavaScript the page client runs after a load:
        // it passes the app name to textModify.
        shadowOf(w).getWebViewClient().onPageFinished(w, null);
        assertEquals("textModify('九九翻译')", shadowOf(w).getLastEvaluatedJavascript());
    }

    @Test
    public void privacyPolicyFallbacks() throws Exception {
        // The server data is copied to a temporary folder, so policy.json can be rewritten for
        // each case without touching stubs/server/data.
        Path dir = Files.createTempDirectory("data");
        for (Path p : Files.newDirectoryStream(Paths.get("stubs/server/data"))) {
            Files.copy(p, dir.resolve(p.getFileName()));
        }
        // Three cases must all fall back to the bundled privacy_policy.html. The first is a reply
        // without the app's key, the second maps that key to an empty string, and null means no
        // server at all, with knine.server left empty.
        for (String policy : new String[]{"{}", "{\"com.lannotro.translate.knine\":\"\"}", null}) {
            StandInServer s = null;
            if (policy != null) {
                Files.write(dir.resolve("policy.json"), policy.getBytes());
                s = StandInServer.start(0, dir);
            }
            serve(s == null ? "" : "http://127.0.0.1:" + s.port());
            WebView w = start(PrivacyActivity.class, new Intent()).findViewById(R.id.webView);
            waitFor(() -> shadowOf(w).getLastLoadedUrl() != null);
            assertEquals("file:///android_asset/privacy_policy.html", shadowOf(w).getLastLoadedUrl());
            if (s != null) s.stop();
        }
    }

    @Test
    public void userAgreement() {
        WebView w = open(R.id.policy, PrivacyActivity.class).findViewById(R.id.webView);
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(w).getLastLoadedUrl());
    }

    @Test
    public void feedback() throws Exception {
        FeedbackActivity a = open(R.id.feedback, FeedbackActivity.class);
        Button submit = a.findViewById(R.id.btn_submit);
        // A click with an empty box must be refused with a prompt toast.
        submit.performClick();
        assertEquals("请输入反馈内容", toast());
        ((EditText) a.findViewById(R.id.et_feedback)).setText(" 很好用 ");
        // An empty server address makes the submit fail with the network-error toast. The typed
        // text stays in the box, so the next click retries it against the address from setUp.
        serve("");
        submit.performClick();
        waitFor(() -> "提交失败，请检查网络后重试".equals(toast()));
        serve(url);
        submit.performClick();
        waitFor(a::isFinishing);
        assertEquals("反馈已提交，感谢您的建议", toast());
        // The server must have stored the text. contains() passes whether the surrounding spaces
        // were trimmed or kept.
        assertTrue(server().feedback().contains("很好用"));
    }

    @Test
    public void noticeSwitch() {
        // The banner label tells whether personal recommendation is on, and it starts out on.
        assertTrue(banner().contains("[广告 · 个性化推荐]"));
        ImageView v = mine().findViewById(R.id.qib_user_notice);
        assertTrue(v.isShown());
        assertEquals(R.mipmap.icon_set_notice_open, shadowOf(v.getDrawable()).getCreatedFromResId());
        v.performClick();
        assertEquals("个性化推荐已关闭", toast());
        // Looked up again on a new MainActivity, because mine() starts one per call. This shows
        // the switch state lasts beyond the activity where it was tapped.
        v = mine().findViewById(R.id.qib_user_notice);
        assertEquals(R.mipmap.icon_set_notice_close, shadowOf(v.getDrawable()).getCreatedFromResId());
        assertTrue(banner().contains("[广告]"));
    }

    /**
     * Starts a new MainActivity on every call and switches to the mine tab, draining the looper so
     * the tab switch has been handled before callers look up views.
     */
    static MainActivity mine() {
        MainActivity m = start(MainActivity.class, new Intent());
        m.findViewById(R.id.tab_mine).performClick();
        shadowOf(getMainLooper()).idle();
        return m;
    }

    /**
     * Taps the entry with the given id on a fresh mine tab and returns what next() yields for cls.
     */
    static <T extends Activity> T open(int id, Class<T> cls) {
        MainActivity m = mine();
        m.findViewById(id).performClick();
        return next(m, cls);
    }

    /**
     * Calls AdManager2.init with null and turns ads on before starting MoreActivity.
     * AppConfig.adClosed stays false for the rest of the test.
     */
    static String banner() {
        AdManager2.init(null);
        AppConfig.adClosed = false;
        return texts(start(MoreActivity.class, new Intent()).getWindow().getDecorView());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A new value is seen by the next request the app makes; the feedback test relies on this
     * between clicks.
     */
    static void serve(String url) {
        System.setProperty("knine.server", url);
    }
}
