/*
 * Base for screens with ads. It turns on the light status bar, loads banners into a container,
 * shows messages as toasts, and calls checkPermissionAndLoad whenever the screen restarts. Its
 * static fields hold the ad interval and the last ad times, shared by every screen and by
 * BaseFragment's interstitial logic.
 */
package com.lannotro.translate.knine.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.List;

/**
 * Screens with banner ads, messages and the shared ad timers.
 */
public abstract class BaseActivity extends ContentActivity {
    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes between interstitials; it is static and writable, so
     * one change applies app-wide.
     */
    public static int adIntervalMs = 5 * 60 * 1000;
    /**
     * Epoch milliseconds of the last banner or interstitial shown; 0 until one is shown.
     */
    public static long lastAdShownTime;
    /**
     * Set by BaseFragment.runAfterInterstitial when it starts a load; 0 means no interstitial yet,
     * which makes the next one due at once.
     */
    public static long lastInterstitialTime;
    public static boolean splashPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which in ContentActivity inflates the layout and calls
        // initView.
        if (useStatusBarStyle()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Subclasses return false to keep the default status bar.
     */
    protected boolean useStatusBarStyle() {
        return true;
    }

    /**
     * Loads a banner into the first container while ads are on.
     */
    protected void showBanner(ViewGroup container, ViewGroup secondContainer) {
        // Nothing loads when ads are closed or there is no container.
        if (AppConfig.adClosed || container == null) {
            return;
        }
        AdSlot slot = new AdSlot.Builder().setCodeId(AppConfig.getCodeId()).build();
        AdManager2.getTTAdManager().createAdNative(this).loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // The callback can arrive after the user left; adding views to a finishing screen
                // is skipped. Only the first ad of the list is used.
                if (ads.isEmpty() || isFinishing()) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                ad.render();
                container.removeAllViews();
                container.addView(ad.getExpressAdView());
                // A banner updates the shared last-shown time too, but not lastInterstitialTime,
                // so banners never delay an interstitial.
                lastAdShownTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Always a short toast, whatever anchor is given, so callers may pass null.
     */
    protected void showMessage(View anchor, String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs when the user comes back to the screen, e.g. from the permission settings page.
     */
    protected void checkPermissionAndLoad() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs on every return to a stopped screen, for example after the user visits the system
        // settings; subclasses override the hook to re-check and reload.
        checkPermissionAndLoad();
    }

    /**
     * Default back handling; subclasses override this rather than onBackPressed to intercept Back.
     */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }
}
