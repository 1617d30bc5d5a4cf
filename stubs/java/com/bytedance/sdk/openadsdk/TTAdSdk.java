// Plain stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk): no network, placeholder ads only.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static volatile boolean sInitSuccess;
    private static volatile TTAdConfig sConfig;

    private TTAdSdk() {
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    public static void init(Context ctx, TTAdConfig config, InitCallback cb) {
        String appId = config == null ? null : config.getAppId();
        if (appId == null || appId.isEmpty()) {
            if (cb != null) {
                cb.fail(4000, "appId is empty");
            }
            return;
        }
        sConfig = config;
        sInitSuccess = true;
        if (cb != null) {
            cb.success();
        }
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    /** The config remembered by a successful init, or null. */
    static TTAdConfig config() {
        return sConfig;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
