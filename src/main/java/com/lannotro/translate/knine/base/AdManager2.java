/*
 * Starts the ad SDK and stores the user's personalised-ads choice in a private SharedPreferences
 * file. init reads that choice when it runs. The app name comes from AppConfig, with the app_name
 * string resource as the fallback. Other code reaches the SDK's manager through getTTAdManager.
 */
package com.lannotro.translate.knine.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lannotro.translate.knine.App;
import com.lannotro.translate.knine.R;

/**
 * Starts the ad SDK and keeps the personalised-ads choice.
 */
public class AdManager2 {
    private static String AD_APP_ID = "5000001";
    private static final String PREFS = "ad_settings";
    private static final String KEY_NOTICE = "personal_notice";

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Must run after App.onCreate, because App.getContext() supplies the Context. A changed choice
     * only reaches the SDK the next time init runs.
     */
    public static void init(TTAdSdk.InitCallback callback) {
        Context context = App.getContext();
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(AD_APP_ID)
                .appName(AppConfig.getAppName() != null ? AppConfig.getAppName() : context.getString(R.string.app_name))
                .personalRecommend(isNoticeOn())
                .build(), callback);
    }

    public static TTAdManager getTTAdManager() {
        return TTAdSdk.getAdManager();
    }

    public static boolean isNoticeOn() {
        // The choice defaults to on until setNoticeOn stores a value.
        return prefs().getBoolean(KEY_NOTICE, true);
    }

    public static void setNoticeOn(boolean on) {
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        prefs().edit().putBoolean(KEY_NOTICE, on).apply();
    }
}
