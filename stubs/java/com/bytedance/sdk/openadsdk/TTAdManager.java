// Plain stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk): no network, placeholder ads only.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context ctx) {
        return new TTAdNative(ctx);
    }
}
