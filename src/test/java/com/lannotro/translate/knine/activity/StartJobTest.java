/*
 * Covers the start-up chain from StartActivity's consent dialog, through LauncherActivity's splash
 * and remote config fetch, to MainActivity. setUp turns ads on, sets vacation mode to 0 and the ad
 * interval to 60000 ms, so the config tests can see these static values change. launchWith copies
 * the stub server data into a temporary directory, replaces config.json, starts a StandInServer on
 * a free port and points the knine.server property at it for a single launch, then restores the
 * property and stops the server. The tests then read the AppConfig and BaseActivity statics to
 * check how the reply was applied.
 */
package com.lannotro.translate.knine.activity;

import static com.lannotro.translate.knine.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.lannotro.translate.knine.MainActivity;
import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.base.AppConfig;
import com.lannotro.translate.knine.base.BaseActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    @Before
    public void setUp() throws Exception {
        useServer();
        AppConfig.adClosed = false;
        AppConfig.vacationMode = 0;
        BaseActivity.adIntervalMs = 60000;
    }

    private static MainActivity launchToMain() throws Exception {
        // Waits until the launcher has queued its next activity, then next confirms it is
        // MainActivity.
        LauncherActivity launcher = start(LauncherActivity.class, new Intent());
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        return next(launcher, MainActivity.class);
    }

    @Test
    public void firstStartFollowsEveryScreen() throws Exception {
        // the manifest's launcher activity, as Android would pick it
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.lannotro.translate.knine");
        android.content.pm.ResolveInfo info = org.robolectric.RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(launch, 0);
        // Resolving the MAIN/LAUNCHER intent through the package manager checks that the
        // manifest's entry point is StartActivity.
        assertEquals(StartActivity.class.getName(), info.activityInfo.name);
        StartActivity start = start(StartActivity.class, launch);
        System.out.println("StartActivity " + texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button records consent and moves on to the launcher.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LauncherActivity launcher = next(start, LauncherActivity.class);
        System.out.println("LauncherActivity " + texts(launcher.getWindow().getDecorView()));
        // The splash container gains a child while ads are on, and adClosed staying false confirms
        // the launcher did not switch ads off.
        waitFor(() -> launcher.mSplashContainer.getChildCount() > 0);
        System.out.println("splash " + texts(launcher.mSplashContainer));
        assertFalse(AppConfig.adClosed);
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        MainActivity main = next(launcher, MainActivity.class);
        // Each of the four tabs is clicked and the looper drained so its fragment is shown; the
        // last tab, mine, shows the "隐私政策" text.
        for (int id : new int[]{R.id.tab_translate, R.id.tab_discover, R.id.tab_quotes, R.id.tab_mine}) {
            main.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("MainActivity " + texts(main.getWindow().getDecorView()));
        }
        assertTrue(texts(main.getWindow().getDecorView()).contains("隐私政策"));
        // consent is remembered: a later start goes straight on
        StartActivity again = start(StartActivity.class, new Intent());
        // With consent stored, a second start finishes at once and goes straight to the launcher.
        assertTrue(again.isFinishing());
        next(again, LauncherActivity.class);
    }

    @Test
    public void disagreeClosesTheApp() {
        StartActivity start = start(StartActivity.class, new Intent());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button finishes the screen and starts nothing else.
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    /** Runs the launcher against a server holding only the given config entry for the key. */
    private static void launchWithConfig(String entry) throws Exception {
        // Wraps the entry as {"<key>": entry}, using the key AppConfig reads, so only that entry
        // can apply.
        launchWith("{\"" + AppConfig.getKey() + "\":" + entry + "}");
    }

    private static void launchWith(String config) throws Exception {
        Path dir = Files.createTempDirectory("data");
        // Every stub file is copied so config.json can be replaced without touching
        // stubs/server/data.
        for (Path p : Files.newDirectoryStream(Paths.get("stubs/server/data"))) {
            Files.copy(p, dir.resolve(p.getFileName()));
        }
        Files.writeString(dir.resolve("config.json"), config);
        // Port 0 lets the system choose a free port, which is read back through server.port().
        StandInServer server = StandInServer.start(0, dir);
        String old = System.getProperty("knine.server");
        System.setProperty("knine.server", "http://127.0.0.1:" + server.port());
        try {
            launchToMain();
        } finally {
            System.setProperty("knine.server", old);
            server.stop();
        }
    }

    @Test
    public void launcherAppliesTheConfigReply() throws Exception {
        // With closeAd 0 ads are closed, vacation 2 ends up as mode 0, and the ad interval becomes
        // 120000 ms.
        launchWithConfig("{\"closeAd\":0,\"vacation\":2,\"obj\":{\"status\":\"0\",\"vivo\":\"1.1\",\"baidu\":\"2\"}}");
        assertTrue(AppConfig.adClosed);
        assertEquals(0, AppConfig.vacationMode);
        assertEquals(120000, BaseActivity.adIntervalMs);

        // adClosed is reset so the next reply's effect can be seen.
        AppConfig.adClosed = false;
        launchWithConfig("{\"closeAd\":-1,\"vacation\":2,\"obj\":{\"vivo\":\"1.0\",\"meizu\":\"1\",\"baidu\":\"x\"}}");
        assertFalse(AppConfig.adClosed);
        // The same vacation value 2 now gives mode 1, so the mode depends on more than that one
        // field; closeAd -1 leaves ads on and the interval stays 120000.
        assertEquals(1, AppConfig.vacationMode);
        assertEquals(120000, BaseActivity.adIntervalMs);

        launchWithConfig("{\"closeAd\":1,\"vacation\":0,\"obj\":{\"vivo\":\"1.0\"}}");
        assertTrue(AppConfig.adClosed);

        // key "1": the package-keyed config, which also names the app
        java.lang.reflect.Field key = AppConfig.class.getDeclaredField("key");
        // The private static key is swapped to "1" by reflection and restored in finally, because
        // other tests read the same static.
        key.setAccessible(true);
        Object oldKey = key.get(null);
        key.set(null, "1");
        try {
            launchWith("{\"com.lannotro.translate.knine\":{\"closeAd\":0,\"vacation\":0,\"obj\":{\"appName\":\"测试名\"}}}");
            assertEquals("测试名", AppConfig.getAppName());
        } finally {
            key.set(null, oldKey);
        }
    }

    @Test
    public void unknownKeyAndNoServerStillOpenMain() throws Exception {
        // adClosed starts true, so the switch back to false shows that a reply was applied.
        AppConfig.adClosed = true;
        launchWith("{\"other\":{\"closeAd\":1,\"vacation\":0,\"obj\":{}}}");
        assertFalse(AppConfig.adClosed); // non-200 reply: closeAd 0 leaves ads on
        // A local HttpServer on a free port answers every path with 500 and no body and counts the
        // requests.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger requests = new AtomicInteger();
        failing.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        String old = System.getProperty("knine.server");
        System.setProperty("knine.server", "http://127.0.0.1:" + failing.getAddress().getPort());
        try {
            launchToMain();
            // Against a server that always fails, the launcher sends three requests and still
            // opens MainActivity.
            assertEquals(3, requests.get());
        } finally {
            System.setProperty("knine.server", old);
            failing.stop(0);
        }
    }
}
