/*
 * Robolectric tests for the translate tab of MainActivity: choosing languages, error replies from
 * the translate service, copy, share and clear, dictionary lookup on Enter, and the voice and
 * camera buttons. Each test starts a fresh MainActivity after useServer(). One test points
 * knine.server at its own HttpServer, and two change http.proxyPort to make a lookup fail or hang.
 * click, tap, enter and pick drain the main looper after acting. shows() polls with waitFor until
 * the result view holds the expected text, because replies arrive from other threads.
 */
package com.lannotro.translate.knine.fragment;

import static com.lannotro.translate.knine.R.id.*;
import static com.lannotro.translate.knine.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import com.lannotro.translate.knine.MainActivity;
import com.lannotro.translate.knine.activity.*;
import com.lannotro.translate.knine.base.AppConfig;
import com.sun.net.httpserver.HttpServer;

import java.net.*;
import java.util.ArrayList;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class TranslateJobTest {
    private MainActivity m;

    @Before
    public void setUp() throws Exception {
        AppConfig.adClosed = true;
        useServer();
        m = start(MainActivity.class, new Intent());
    }

    private TextView v(int id) {
        return m.findViewById(id);
    }

    private String text(int id) {
        return v(id).getText().toString();
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        click(m.findViewById(id));
    }

    private void type(String s) {
        v(et_translate).setText(s);
    }

    private void enter(String s) {
        type(s);
        v(et_translate).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the button, then clicks each named row of the latest dialog in order; the label's
     * parent row is what gets clicked. The dialog must be closed after the last row.
     */
    private void pick(int id, String... titles) {
        tap(id);
        for (String t : titles) {
            ArrayList<View> a = new ArrayList<>();
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(a, t, View.FIND_VIEWS_WITH_TEXT);
            click((View) a.get(0).getParent());
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Polls until the result is exactly s; s may be empty.
     */
    private void shows(String s) throws Exception {
        waitFor(() -> s.equals(text(tv_translate)));
    }

    @Test
    public void pickingLanguagesTranslates() throws Exception {
        // language1 is picked twice, ending on 转英语, and language2 on 转日语, so English "thank you"
        // is expected to come back as ありがとう.
        type("thank you");
        pick(qtv_language1, "转日语", "转英语");
        pick(qtv_language2, "转日语");
        shows("ありがとう");
        type("你好");
        pick(qtv_language1, "转中文");
        pick(qtv_language2, "转中文", "转英语");
        // Across the whole test exactly two toasts appear. The latest is the same-language refusal
        // from picking 转中文 on both sides, after which 转英语 makes 你好 come back as Hello.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请选择不同语言进行翻译！", ShadowToast.getTextOfLatestToast());
        shows("Hello");
        // Empty input must leave the result empty rather than keep Hello.
        type("");
        pick(qtv_language2, "转日语");
        shows("");
    }

    @Test
    public void errorReplyAndFailureShowMessage() throws Exception {
        // r[0] is the body the local server sends. The handler reads it on each request, so
        // changing it in the loop changes the next reply.
        String[] r = {"{\"error_code\":\"54001\",\"error_msg\":\"e\"}"};
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            // A length of 0 tells the JDK server to send a chunked body of any size.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(r[0].getBytes("UTF-8"));
            ex.close();
        });
        s.start();
        // setProperty returns the previous value, which the finally block restores so later tests
        // use the shared server again.
        String old = System.setProperty("knine.server", "http://127.0.0.1:" + s.getAddress().getPort());
        try {
            type("你好");
            // Three rounds. A JSON error reply must show its error_msg "e"; the non-JSON body
            // "<p>" and the stopped server must both show "request error". The result is reset to
            // "old" each round, so a stale text cannot pass.
            for (String x : new String[]{r[0], "<p>", null}) {
                r[0] = x;
                if (x == null) {
                    s.stop(0);
                }
                v(tv_translate).setText("old");
                pick(qtv_language2, "转英语");
                shows(x != null && x.startsWith("{") ? "e" : "request error");
            }
        } finally {
            System.setProperty("knine.server", old);
        }
    }

    @Test
    public void copyShareAndClear() {
        type("你好");
        v(tv_translate).setText("Hello");
        tap(qib_copy);
        assertEquals("Hello", m.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        tap(qib_share);
        // The share tap starts a chooser whose wrapped EXTRA_INTENT carries the result text.
        assertEquals("Hello", shadowOf(m).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        tap(qib_clear);
        assertEquals("", text(et_translate));
    }

    @Test
    public void enterSearchesLookupOpensEntries() throws Exception {
        // Enter looks up 爱. The entry text must contain あい【愛】, the result must read 愛 and the
        // title the query, and the latest dialog must be closed afterwards.
        enter("爱");
        waitFor(() -> text(tv_content).contains("あい【愛】"));
        shows("愛");
        assertEquals("爱", text(title));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // iv_query opens WordQueryActivity showing the query and the same entry text as the tab.
        tap(iv_query);
        WordQueryActivity w = next(m, WordQueryActivity.class);
        assertEquals("[爱][" + text(tv_content) + "]", texts(w.getWindow().getDecorView()));
    }

    @Test
    public void emptyBoxTipsFailedFetchHint() throws Exception {
        // An empty Enter gives a prompt toast and opens no dialog. Tapping iv_query then adds a
        // second toast.
        enter("");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        tap(iv_query);
        assertEquals(2, ShadowToast.shownToastCount());
        // Proxy port 1 is expected to make the lookup fail, so the content area must show a hint
        // starting with 提示. The old port is put back afterwards.
        String port = System.setProperty("http.proxyPort", "1");
        try {
            enter("水");
            waitFor(() -> text(tv_content).startsWith("提示"));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingDuringLookupDoesNotCrash() throws Exception {
        // A controller is built instead of using start(), so the test can drive pause, stop and
        // destroy itself.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        m = c.get();
        // A local socket serves as the proxy. accept() returns once the lookup connects, so the
        // activity is destroyed while that request is open, and closing the socket then fails it.
        try (ServerSocket proxy = new ServerSocket(0)) {
            String port = System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
            try {
                enter("水");
                Socket lookup = proxy.accept();
                c.pause().stop().destroy();
                lookup.close();
            } finally {
                System.setProperty("http.proxyPort", port);
            }
        }
        // Gives the failed lookup about one second (50 × 20 ms) to post its answer, draining the
        // looper each time. The test passes if no exception escapes.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void voiceAndCameraOpenScreens() {
        tap(qib_voice);
        next(m, TranslateVoiceActivity.class);
        String p = "android.permission.";
        tap(qib_camera);
        // The first camera tap only asks for CAMERA. After CAMERA and MANAGE_EXTERNAL_STORAGE are
        // granted, a second tap starts PhotographActivity with TYPE 1.
        assertEquals(p + "CAMERA", shadowOf(m).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(m.getApplication()).grantPermissions(p + "CAMERA", p + "MANAGE_EXTERNAL_STORAGE");
        tap(qib_camera);
        assertEquals(1, next(m, PhotographActivity.class).getIntent().getIntExtra("TYPE", 0));
    }
}
