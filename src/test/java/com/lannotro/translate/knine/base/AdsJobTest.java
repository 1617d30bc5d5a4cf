/*
 * Tests how ads gate the app: the banner in MoreActivity, the interstitial dialog before actions
 * on MainActivity, and what happens when the ad SDK has not started or fails to initialize. Six
 * static fields on AppConfig, BaseActivity and TTAdSdk are saved by reflection in setUp and
 * written back in tearDown, because the tests change them and statics outlast a single test. setUp
 * then turns ads on with a 60000 ms interval and no earlier interstitial, and calls
 * AdManager2.init(null). The indices into fs are fixed: index 4 is sInitSuccess, which two tests
 * set to false.
 */
package com.lannotro.translate.knine.base;

import static com.lannotro.translate.knine.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lannotro.translate.knine.*;
import com.lannotro.translate.knine.activity.*;
import java.lang.reflect.Field;
import java.util.ArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsJobTest {
    Field[] fs;
    Object[] old = new Object[6];

    @Before
    public void setUp() throws Exception {
        fs = new Field[]{AppConfig.class.getField("adClosed"), BaseActivity.class.getField("adIntervalMs"),
                BaseActivity.class.getField("lastInterstitialTime"), BaseActivity.class.getField("lastAdShownTime"),
                TTAdSdk.class.getDeclaredField("sInitSuccess"), TTAdSdk.class.getDeclaredField("sConfig")};
        for (int i = 0; i < 6; i++) {
            fs[i].setAccessible(true);
            old[i] = fs[i].get(null);
        }
        AppConfig.adClosed = false;
        BaseActivity.adIntervalMs = 60000;
        BaseActivity.lastInterstitialTime = 0;
        AdManager2.init(null);
    }

    @After
    public void tearDown() throws Exception {
        for (int i = 0; i < 6; i++) {
            fs[i].set(null, old[i]);
        }
    }

    @Test
    public void bannerInFirstContainerOnlyWhileAdsOn() {
        MoreActivity a = start(MoreActivity.class, new Intent());
        // With ads on, only the first banner container is filled; bannerView2 stays empty.
        assertEquals("[广告 · 个性化推荐]", texts(a.findViewById(R.id.bannerView)));
        assertEquals(0, count(a, R.id.bannerView2));
        AppConfig.adClosed = true;
        // With ads closed, a fresh MoreActivity adds no banner.
        assertEquals(0, count(start(MoreActivity.class, new Intent()), R.id.bannerView));
    }

    @Test
    public void interstitialFirstThenActionOncePerInterval() {
        MainActivity m = start(MainActivity.class, new Intent());
        // The first tap shows an interstitial instead of starting the screen; closing it starts
        // TranslateVoiceActivity.
        tap(m.findViewById(R.id.qib_voice));
        assertNull(shadowOf(m).peekNextStartedActivity());
        Dialog ad = closeAd();
        assertStarted(m, TranslateVoiceActivity.class);
        // Within the interval the action starts at once, and the latest dialog is still the
        // earlier ad, so no new dialog opened.
        tap(m.findViewById(R.id.qib_voice)); // interval not passed: at once
        assertStarted(m, TranslateVoiceActivity.class);
        assertSame(ad, ShadowDialog.getLatestDialog());
        // Moving the last interstitial time back by 60000 ms uses up the interval, so the next
        // action, on the quotes tab, shows an ad before AllActivity starts.
        BaseActivity.lastInterstitialTime -= 60000;
        tap(m.findViewById(R.id.tab_quotes));
        tap(m.findViewById(R.id.ib_all1));
        assertNull(shadowOf(m).peekNextStartedActivity());
        closeAd();
        assertStarted(m, AllActivity.class);
    }

    @Test
    public void sdkNotStartedNoBannerAndActionAtOnce() throws Exception {
        // With sInitSuccess false there is no banner, the action starts at once, and no dialog is
        // shown.
        fs[4].set(null, false);
        assertEquals(0, count(start(MoreActivity.class, new Intent()), R.id.bannerView));
        MainActivity m = start(MainActivity.class, new Intent());
        tap(m.findViewById(R.id.qib_voice));
        assertStarted(m, TranslateVoiceActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedSdkInitClosesAdsAndOpensMain() throws Exception {
        useServer();
        fs[4].set(null, false);
        Field id = AdManager2.class.getDeclaredField("AD_APP_ID");
        id.setAccessible(true);
        // An empty AD_APP_ID and an uninitialised SDK make the launcher close ads and still open
        // MainActivity.
        id.set(null, "");
        try {
            com.lannotro.translate.knine.activity.LauncherActivity l = start(com.lannotro.translate.knine.activity.LauncherActivity.class, new Intent());
            waitFor(() -> shadowOf(l).peekNextStartedActivity() != null);
            assertTrue(AppConfig.adClosed);
            assertStarted(l, MainActivity.class);
        } finally {
            id.set(null, "5000001");
        }
    }

    static int count(Activity a, int id) {
        return ((ViewGroup) a.findViewById(id)).getChildCount();
    }

    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the view with the "关闭" text, checks that the dialog hid, and returns it for the
     * identity check in the interval test.
     */
    static Dialog closeAd() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ArrayList<View> out = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(out, "关闭", View.FIND_VIEWS_WITH_TEXT);
        tap(out.get(0));
        assertFalse(d.isShowing());
        return d;
    }

    static void assertStarted(Activity a, Class<?> c) {
        // getNextStartedActivity removes the intent it returns, so each call checks a new start.
        assertEquals(c.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
