// Plain stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk): no network, placeholder ads only.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TTAdNative {

    private static final int NOT_INIT = 4001;
    private static final String NOT_INIT_MESSAGE = "sdk not init";

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context ctx) {
        this.context = ctx;
    }

    /**
     * The slot and timeoutMs are ignored, and onTimeout is never called in this stub. The real SDK
     * fetches an ad over the network and reports onTimeout when the wait runs out.
     */
    public void loadSplashAd(AdSlot slot, final SplashAdListener l, int timeoutMs) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TTAdSdk.isInitSuccess()) {
                    l.onSplashAdLoad(new TTSplashAd(context));
                } else {
                    l.onError(NOT_INIT, NOT_INIT_MESSAGE);
                }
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
                if (!TTAdSdk.isInitSuccess()) {
                    l.onError(NOT_INIT, NOT_INIT_MESSAGE);
                    return;
                }
                TTAdConfig config = TTAdSdk.config();
                boolean personal = config != null && config.isPersonalRecommend();
                l.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, personal)));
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
