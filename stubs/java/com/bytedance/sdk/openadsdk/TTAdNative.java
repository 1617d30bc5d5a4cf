// Plain stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk): no network, placeholder ads only.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TTAdNative {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context ctx) {
        this.context = ctx;
    }

    public void loadSplashAd(AdSlot slot, final SplashAdListener l, int timeoutMs) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (!TTAdSdk.isInitSuccess()) {
                    l.onError(4001, "sdk not init");
                    return;
                }
                l.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener l) {
        loadExpress(l);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener l) {
        loadExpress(l);
    }

    private void loadExpress(final NativeExpressAdListener l) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (!TTAdSdk.isInitSuccess()) {
                    l.onError(4001, "sdk not init");
                    return;
                }
                TTAdConfig config = TTAdSdk.config();
                boolean personal = config != null && config.isPersonalRecommend();
                List<TTNativeExpressAd> ads =
                        Collections.singletonList(new TTNativeExpressAd(context, personal));
                l.onNativeExpressAdLoad(ads);
            }
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
