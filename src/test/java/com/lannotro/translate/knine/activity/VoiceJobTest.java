/*
 * Tests the voice conversation screen: the demo bubbles, the language-pair menu, the
 * press-to-record dialog, translation bubbles on the left or right side, and permission checks.
 * setUp starts a fresh TranslateVoiceActivity for each test with ads closed, and the words to be
 * heard are supplied through the knine.speech system property, which tearDown clears so one test's
 * words do not carry into the next. The helpers work together: touch sends a MotionEvent to the
 * record button and drains the looper, say sets the words and presses then releases, row reads a
 * bubble as L or R plus its texts, and state joins the pair title, side labels and item count.
 */
package com.lannotro.translate.knine.activity;

import static android.app.AppOpsManager.*;
import static android.view.MotionEvent.*;
import static com.lannotro.translate.knine.R.id.*;
import static com.lannotro.translate.knine.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.base.AppConfig;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class VoiceJobTest {
    static final String MIC = "android.permission.RECORD_AUDIO";
    Application app = RuntimeEnvironment.getApplication();
    TranslateVoiceActivity a;

    @Before
    public void setUp() {
        AppConfig.adClosed = true;
        a = start(TranslateVoiceActivity.class, null);
    }

    @After
    public void tearDown() { System.clearProperty("knine.speech"); }

    @Test
    public void opensWithChineseEnglishDemo() {
        // A new screen holds exactly two demo bubbles: a left greeting naming the Chinese-English
        // pair and a right English line.
        assertTrue(row(0).startsWith("L[欢迎使用语音翻译，目前支持中英互译]") && row(1).startsWith("R[Press") && size() == 2);
    }

    @Test
    public void pairMenuSwitchesPair() {
        // The menu lists eight "[中…对话]" entries; picking 中日 sets the title and the two side labels
        // and resets the list to its two demo bubbles.
        assertTrue(pick("中日对话").matches("(\\[中.对话]){8}"));
        assertEquals("[中日对话翻译][说中文][日本語を話す]2", state());
        assertTrue(row(0).contains("中日互译"));
        tap(clear_translate_voice);
        pick("中日对话");
        // After a clear, choosing the same pair again leaves the count at 0, so the demo is not
        // refilled; 中韩 has one side label and gets two demo bubbles.
        assertEquals("[中日对话翻译][说中文][日本語を話す]0", state());
        pick("中韩对话");
        assertEquals("[中韩对话翻译][说中文]2", state());
    }

    @Test
    public void recordAddsTranslatedBubbleOnEachSide() throws Exception {
        useServer();
        shadowOf(app).grantPermissions(MIC);
        // The first side, "说中文", is selected at start, so 早上好 becomes a left bubble with its
        // English translation.
        assertEquals("L[早上好][Good morning]", say("早上好", "[说中文]"));
        pick("中日对话");
        // Selecting the second radio button records from the Japanese side, and the result appears
        // as a right bubble.
        tap(rb_translate_voice2);
        assertEquals("R[ありがとう][谢谢]", say("ありがとう", "[日本語を話す]"));
        // Empty words show "识别失败！" and add no bubble.
        assertEquals("识别失败！", say("", "[日本語を話す]"));
        String server = System.getProperty("knine.server");
        // The socket is closed when the try block ends, leaving a port with nothing listening, so
        // the request fails with the same "识别失败！" toast.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("knine.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            assertEquals("识别失败！", say("ありがとう", "[日本語を話す]"));
        } finally {
            System.setProperty("knine.server", server);
        }
        // a status other than 0 is not read
        java.lang.reflect.Field l = f.a.a.a.c.class.getDeclaredField("listener");
        l.setAccessible(true);
        ((f.a.a.a.a) l.get(TranslateVoiceActivity.getTranslator(a))).a(1, new f.a.a.a.i.b("x", 0, "", "zh", "y"));
        assertEquals(3, size());
    }

    @Test
    public void cancelledPressStopsRecording() throws Exception {
        useServer();
        shadowOf(app).grantPermissions(MIC);
        System.setProperty("knine.speech", "早上好");
        // Cancelling the press hides the dialog and still yields a translated bubble, which
        // row(-1) reads as the last one.
        touch(ACTION_DOWN);
        Dialog d = ShadowDialog.getLatestDialog();
        touch(ACTION_CANCEL);
        assertFalse(d.isShowing());
        waitFor(() -> size() == 3);
        assertEquals("L[早上好][Good morning]", row(-1));
    }

    @Test
    public void pressWithoutPermissionsAsksAndStartsNothing() {
        touch(ACTION_DOWN);
        touch(ACTION_UP);
        // Without the microphone permission, a press requests RECORD_AUDIO.
        assertEquals(MIC, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(MIC);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), MODE_IGNORED);
        // With the microphone allowed but all-files access ignored, a press still opens no
        // recording dialog.
        touch(ACTION_DOWN);
        touch(ACTION_UP);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void clearEmptiesAndBackCloses() {
        tap(clear_translate_voice);
        tap(back_translate_voice);
        // Clear empties the adapter, and back finishes the screen.
        assertTrue(size() == 0 && a.isFinishing());
    }

    String say(String words, String title) throws Exception {
        System.setProperty("knine.speech", words);
        int before = size();
        // The toast shadow is reset so the wait below only sees a toast from this press.
        ShadowToast.reset();
        touch(ACTION_DOWN);
        Dialog d = ShadowDialog.getLatestDialog();
        // Checks in one assertion that the dialog title names the expected side and that the
        // dialog is showing.
        assertEquals(title + true, texts(d.findViewById(tv_title)) + d.isShowing());
        touch(ACTION_UP);
        assertFalse(d.isShowing());
        // Returns the new bubble if the count grew, otherwise the toast that explains the failure.
        waitFor(() -> size() > before || ShadowToast.shownToastCount() > 0);
        return size() > before ? row(-1) : ShadowToast.getTextOfLatestToast();
    }

    void touch(int action) {
        a.findViewById(record_translate_voice).dispatchTouchEvent(obtain(0, 0, action, 0, 0, 0));
        idle();
    }

    void tap(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    String state() { return texts(a.findViewById(qtv_language)) + texts(a.findViewById(rg_translate_voice)) + size(); }

    int size() { return TranslateVoiceActivity.getAdapter(a).getItemCount(); }

    String row(int i) {
        RecyclerView rv = a.findViewById(recycler_translate_voice);
        // A negative index counts back from the visible children, so -1 is the last bubble.
        View c = rv.getChildAt(i < 0 ? rv.getChildCount() + i : i);
        // The view type equals the left layout's id for left bubbles; every other type is reported
        // as R.
        return (rv.getChildViewHolder(c).getItemViewType() == R.layout.item_translate_voice_left ? "L" : "R") + texts(c);
    }

    String pick(String name) {
        tap(qtv_language);
        View r = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> v = new ArrayList<>();
        r.findViewsWithText(v, name, View.FIND_VIEWS_WITH_TEXT);
        // The menu text is read before the click, so the returned string is the list as it was
        // opened.
        String t = texts(r);
        ((View) v.get(0).getParent()).performClick();
        idle();
        return t;
    }
}
