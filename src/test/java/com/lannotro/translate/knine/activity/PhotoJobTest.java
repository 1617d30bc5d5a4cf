/*
 * Exercises the photo translation flow under Robolectric: the camera screen opened from the main
 * tab, the same screen started directly so it hands a file path back to its caller, and the
 * picture translation screen's display, export and error replies. setUp closes ads, points the app
 * at the test server and grants the camera permission, so pressing the shutter reaches capture
 * without a permission prompt. Private helpers drive the UI: shoot presses the shutter and drains
 * the main looper, pick chooses a language row from the latest dialog, and open starts the
 * translation screen with a picture path and a language pair.
 */
package com.lannotro.translate.knine.activity;

import static com.lannotro.translate.knine.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.hardware.Camera;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import com.lannotro.translate.knine.MainActivity;
import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.base.AppConfig;
import java.io.*;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Ads are off for every test here, so no ad view or interstitial dialog stands between a
        // click and the asserted result.
        AppConfig.adClosed = true;
        useServer();
        shadowOf(app).grantPermissions("android.permission.CAMERA");
    }

    @Test
    public void cameraTabPictureIsTranslated() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.qib_camera).performClick();
        PhotographActivity p = next(main, PhotographActivity.class);
        assertTrue(p.findViewById(R.id.rl_photograph).isShown());
        TextView l1 = p.findViewById(R.id.qtv_language1), l2 = p.findViewById(R.id.qtv_language2);
        View swap = p.findViewById(R.id.qib_swap);
        swap.performClick(); // auto: no swap
        // Both labels are joined so one assertion checks the pair: "自动检测" on the left and "英语" on
        // the right stay where they were after the swap click.
        assertEquals("自动检测英语", "" + l1.getText() + l2.getText());
        pick(l1, "中文");
        pick(l2, "日语");
        swap.performClick();
        // After choosing 中文 and 日语, the swap exchanges them, so the pair reads 日语 then 中文.
        assertEquals("日语中文", "" + l1.getText() + l2.getText());
        ImageView flash = p.findViewById(R.id.qib_flash);
        flash.performClick();
        assertEquals(R.mipmap.ic_photograph_flash_t, shadowOf(flash.getDrawable()).getCreatedFromResId());
        // Goes through two private fields, both named camera, to read the flash mode from the
        // camera parameters; "torch" shows that the flash click changed the camera settings as
        // well as the icon.
        assertEquals("torch", ((Camera) getField(getField(p, "camera"), "camera")).getParameters().getFlashMode());
        shoot(p);
        Intent i = shadowOf(p).peekNextStartedActivity();
        // The language codes in the started intent follow the swapped pair: from "jp" and to "zh",
        // joined as "jpzh".
        assertEquals("jpzh", i.getStringExtra("languageFrom") + i.getStringExtra("languageTo"));
        // shadow camera: empty JPEG
        Activity t = next(p, TranslatePictureActivity.class);
        // The translation screen finishes on its own, and the latest toast carries the server's
        // message.
        waitFor(t::isFinishing);
        assertEquals("Missing parameter", getTextOfLatestToast());
    }

    @Test
    public void callerGetsPicturePath() throws Exception {
        PhotographActivity p = start(PhotographActivity.class, new Intent());
        // When the screen is started without the main screen's intent, this layout is hidden,
        // which separates caller mode from tab mode.
        assertFalse(p.findViewById(R.id.rl_photograph).isShown());
        shoot(p);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        // The result holds a picturePath extra that names an existing file, so the caller can read
        // the captured picture.
        assertTrue(new File(shadowOf(p).getResultIntent().getStringExtra("picturePath")).isFile());
    }

    @Test
    public void pictureShowsAndExports() throws Exception {
        File f = new File(app.getCacheDir(), "p.jpg");
        // An 8x6 JPEG lets the assertion below check that the shown drawable is 8 pixels wide.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(f));
        Activity t = open(f.getPath(), "en");
        View export = t.findViewById(R.id.exportButton);
        waitFor(export::isShown);
        assertEquals(8, ((ImageView) t.findViewById(R.id.photoView)).getDrawable().getIntrinsicWidth());
        export.performClick();
        waitFor(() -> "图片导出成功~".equals(getTextOfLatestToast()));
        // The first export adds exactly one row through the content resolver.
        assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
        // Setting the all-files app op to ignored makes the second export show the
        // permission-denied toast instead of saving.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        export.performClick();
        idle();
        assertEquals("权限被拒绝，无法使用该功能", getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a device does
    public void replyErrors() throws Exception {
        File text = new File(app.getCacheDir(), "t.jpg");
        // A text file with a .jpg name gives the screen a picture path that does not decode as an
        // image.
        Files.writeString(text.toPath(), "not a picture");
        ServerSocket dead = new ServerSocket(0);
        dead.close();
        // Opening and closing a socket yields a port with nothing listening, so the upload fails
        // with "request error" while the screen stays open.
        String old = System.setProperty("knine.server", "http://127.0.0.1:" + dead.getLocalPort());
        try {
            Activity t = open(text.getPath(), "en");
            waitFor(() -> "request error".equals(getTextOfLatestToast()));
            assertFalse(t.isFinishing());
        } finally {
            System.setProperty("knine.server", old);
        }
        // unreadable picture
        Activity t = open(text.getPath(), "en");
        waitFor(t::isFinishing);
        assertEquals("识别失败！", getTextOfLatestToast());
        // An empty target language finishes the screen during start-up, before any request, with
        // "翻译参数错误！".
        assertTrue(open(text.getPath(), "").isFinishing());
        assertEquals("翻译参数错误！", getTextOfLatestToast());
    }

    private Activity open(String path, String to) {
        return start(TranslatePictureActivity.class, new Intent().putExtra("picturePath", path)
                .putExtra("languageFrom", "zh").putExtra("languageTo", to));
    }

    /**
     * Both camera modes end by finishing the camera screen after the shutter, so the finish check
     * is shared here.
     */
    private static void shoot(Activity p) {
        p.findViewById(R.id.qib_shutter).performClick();
        idle();
        assertTrue(p.isFinishing());
    }

    /**
     * Opens the language dialog and clicks the parent of the first view whose text matches the
     * label, since the click handler sits on the row and not on its text.
     */
    private static void pick(View language, String label) {
        language.performClick();
        idle();
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, 1);
        ((View) found.get(0).getParent()).performClick();
        idle();
    }

    /**
     * Runs every task queued on the main looper, so click handlers and posted callbacks finish
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
