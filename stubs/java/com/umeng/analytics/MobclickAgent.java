// Stand-in for the Umeng analytics SDK's MobclickAgent: logs only, sends nothing.
package com.umeng.analytics;

import android.util.Log;

public final class MobclickAgent {

    public enum PageMode { AUTO, MANUAL }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i("MobclickAgent", "setPageCollectionMode " + mode);
    }
}
