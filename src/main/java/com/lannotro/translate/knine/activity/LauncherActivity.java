/*
 * Shows the launch screen: it fetches remote settings, decides whether ads are shown, optionally
 * displays a splash ad, and then opens MainActivity. initView picks one of two config requests.
 * Each request's success, or its third failure, ends in proceedToNext. That schedules initAds,
 * which either calls openMain at once or initializes the ad SDK and calls loadSplashAd. Every path
 * of the splash listener, including error, timeout, skip and countdown end, converges on openMain.
 * The results are written into static AppConfig and BaseActivity fields that other screens read
 * later.
 */
package com.lannotro.translate.knine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lannotro.translate.knine.MainActivity;
import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.base.AdManager2;
import com.lannotro.translate.knine.base.AppConfig;
import com.lannotro.translate.knine.base.BaseActivity;
import com.lannotro.translate.knine.base.ScreenUtils;
import com.lannotro.translate.knine.base.ContentActivity;
import com.lannotro.translate.knine.entity.AdConfigModel;
import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import k.f.i.t;
import k.f.i.v;

public class LauncherActivity extends ContentActivity {

    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    private TTAdNative adNative;
    /**
     * Counts config requests and is shared by both fetch methods. Starting at 1 allows the first
     * request plus two retries.
     */
    private int retryCount = 1;
    /**
     * When true, loadSplashAd asks for an ad four fifths of the screen height.
     */
    private boolean shrinkAdSize = false;

    /**
     * Every exit from the launch flow comes through here. finish is overridden below to drop the
     * transition animation, so the switch to MainActivity is not animated.
     */
    private void openMain() {
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    /**
     * Requests the config entry for AppConfig.getKey(). This path is used when a key other than
     * "1" and a non-empty code id are already known.
     */
    private void fetchConfig() {
        v service = t.o("api/queryConfigByKey");
        service.r("key", AppConfig.getKey());
        ((f_2) service.b(AdConfigModel.class).g(h_2.c(this))).a(new g.a.a.g.a<AdConfigModel>() {

            @Override
            public void e(AdConfigModel adConfigModel) {
                // On a non-200 response, closeAd alone decides adClosed: only a value of 1 closes
                // ads. The flow then continues without touching vacationMode or the interval.
                if (adConfigModel.getCode() != 200) {
                    AppConfig.adClosed = adConfigModel.getCloseAd() == 1;
                    proceedToNext();
                    return;
                }
                Map<String, String> obj = adConfigModel.getObj();
                // A 200 response without a map is handled like a failed code, so every later
                // lookup can assume obj is non-null.
                if (obj == null) {
                    AppConfig.adClosed = adConfigModel.getCloseAd() == 1;
                    proceedToNext();
                    return;
                }
                String flag = obj.get("status");
                // When status is "0" and this channel's entry is "1.1", ads are closed outright.
                // For huawei and vivo this bypasses the closeAd switch used below.
                if ("0".equals(flag) && "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)))) {
                    AppConfig.adClosed = true;
                } else {
                    // In the ternary, && binds tighter than ||. The channel entry decides when
                    // closeAd is -1 or the channel is neither huawei nor vivo; otherwise closeAd
                    // == 1 decides. Example: channel "vivo" with closeAd 0 gives false, while
                    // channel "xiaomi" with an entry of "1.1" gives true.
                    String ch = getString(R.string.channel);
                    // 华为、vivo 渠道在 closeAd 不为 -1 时由服务端开关决定
                    AppConfig.adClosed = adConfigModel.getCloseAd() == -1 || !"huawei".equals(ch) && !"vivo".equals(ch)
                        ? "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)))
                        : adConfigModel.getCloseAd() == 1;
                }
                // Later assignments win. The server value is overridden by status "0", which
                // forces 0, and a meizu value of "1" or "2" beats both.
                AppConfig.vacationMode = adConfigModel.getVacation();
                if ("0".equals(flag)) {
                    AppConfig.vacationMode = 0;
                }
                String meizu = obj.get("meizu");
                if ("1".equals(meizu)) {
                    AppConfig.vacationMode = 1;
                } else if ("2".equals(meizu)) {
                    AppConfig.vacationMode = 2;
                }

                // 广告间隔：服务端下发分钟数，转为毫秒
                String adInterval = obj.get("baidu");
                // The "baidu" entry holds minutes. For example, "5" becomes 5 × 60 × 1000 = 300000
                // ms. The product is computed in int, so values above 35791 wrap around. Empty or
                // non-numeric text leaves the previous adIntervalMs unchanged.
                if (!TextUtils.isEmpty(adInterval)) {
                    try {
                        BaseActivity.adIntervalMs = Integer.parseInt(adInterval)
                            * 60 * 1000;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                proceedToNext();
            }

            @Override
            public void a() {
            }

            @Override
            public void onError(Throwable e) {
                // Trace: the first error raises the count from 1 to 2 and retries; the second
                // raises it to 3 and retries; the third sees 3 > 2 and moves on with whatever
                // AppConfig already holds.
                if (retryCount > 2) {
                    proceedToNext();
                    return;
                }
                retryCount++;
                fetchConfig();
            }
        });
    }

    /**
     * Analytics is initialized only from initAds, and only when ads are not closed.
     */
    private void initAnalytics() {
        UMConfigure.init(this, AppConfig.umengAppKey, getString(R.string.channel),
                UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Initializes the ad SDK only when it is not already up, then loads the splash ad. With ads
     * closed, it goes straight to the main screen.
     */
    private void initAds() {
        if (!AppConfig.adClosed) {
            initAnalytics();
            Log.i("广告TAG", "开始初始化");
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd();
            } else {
                // An init failure also sets adClosed to true, so later screens treat ads as off
                // for the rest of the session.
                AdManager2.init(new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG", "初始化失败");
                        AppConfig.adClosed = true;
                        openMain();
                    }
                });
            }
        } else {
            openMain();
        }
    }

    /**
     * Builds an AdSlot sized to the whole screen, in dp for the express view and in px for the
     * image. It requests one splash ad with a timeout of 3000 ms and wires the callbacks that end
     * in openMain.
     */
    private void loadSplashAd() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        float dpWidth = ScreenUtils.getScreenWidthDp(this);
        int imgWidth = ScreenUtils.getScreenWidthPx(this);
        int imgHeight = ScreenUtils.getScreenHeightPx(this);
        float dpHeight = ScreenUtils.pxToDp(this, imgHeight);
        // 需要缩小时高度按 4/5 处理
        if (shrinkAdSize) {
            // Example: a 2400 px screen height becomes 1920 px, and the dp height is reduced by
            // the same factor.
            dpHeight = dpHeight * 4 / 5f;
            imgHeight = (int) (imgHeight * 4 / 5f);
        }

        adNative = AdManager2.getTTAdManager().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AppConfig.getCodeId())
                .setExpressViewAcceptedSize(dpWidth, dpHeight)
                .setImageAcceptedSize(imgWidth, imgHeight)
                .build();
        // onError and onTimeout both fall through to the main screen, so a failed or slow ad never
        // blocks launch.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", String.valueOf(message));
                openMain();
            }

            @Override
            public void onTimeout() {
                openMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                View splashView = ad.getSplashView();
                // The view is attached only if the SDK returned one, the container is bound and
                // the activity is not finishing. Otherwise the flow moves on to MainActivity.
                if (splashView != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(splashView);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // With ads closed, the ad is still shown here, but the container and the ad
                    // view are set non-clickable and disabled.
                    if (AppConfig.adClosed) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        splashView.setClickable(false);
                        splashView.setEnabled(false);
                    }
                } else {
                    openMain();
                }
                // Skipping and the countdown ending both lead to openMain. Click and show events
                // are only logged.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        openMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        openMain();
                    }
                });
                // A download listener is attached only when the interaction type is 4.
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, 3000);
    }

    /**
     * Requests the config stored under the fixed package-name key. Besides the ad and vacation
     * settings, it saves the app name and the per-channel values into AppConfig.
     */
    private void fetchAppConfig() {
        v service = t.o("api/queryConfigByKey");
        service.r("key", "com.lannotro.translate.knine");
        ((f_2) service.b(AdConfigModel.class).g(h_2.c(this))).a(new g.a.a.g.a<AdConfigModel>() {

            @Override
            public void e(AdConfigModel adConfigModel) {
                if (adConfigModel.getCode() != 200) {
                    AppConfig.adClosed = adConfigModel.getCloseAd() == 1;
                    proceedToNext();
                    return;
                }
                Map<String, String> obj = adConfigModel.getObj();
                if (obj == null) {
                    AppConfig.adClosed = adConfigModel.getCloseAd() == 1;
                    proceedToNext();
                    return;
                }
                // The missing-code and missing-map guards above mean these setters run only on a
                // 200 response with a map. Absent keys pass null to the setters.
                AppConfig.setAppName(obj.get("appName"));
                AppConfig.setHuawei(obj.get("huawei"));
                AppConfig.setVivo(obj.get("vivo"));
                AppConfig.setXiaomi(obj.get("xiaomi"));
                AppConfig.setOppo(obj.get("oppo"));
                AppConfig.setThree(obj.get("three"));
                // Uses the same channel rule as fetchConfig but without the status-"0" shortcut.
                // Here status affects only vacationMode.
                String ch = getString(R.string.channel);
                // 华为、vivo 渠道在 closeAd 不为 -1 时由服务端开关决定
                AppConfig.adClosed = adConfigModel.getCloseAd() == -1 || !"huawei".equals(ch) && !"vivo".equals(ch)
                    ? "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)))
                    : adConfigModel.getCloseAd() == 1;
                AppConfig.vacationMode = adConfigModel.getVacation();
                String flag = obj.get("status");
                if ("0".equals(flag)) {
                    AppConfig.vacationMode = 0;
                }
                String meizu = obj.get("meizu");
                if ("1".equals(meizu)) {
                    AppConfig.vacationMode = 1;
                } else if ("2".equals(meizu)) {
                    AppConfig.vacationMode = 2;
                }

                // 广告间隔：服务端下发分钟数，转为毫秒
                String adInterval = obj.get("baidu");
                // Same minutes-to-milliseconds conversion as in fetchConfig. For example, "2"
                // gives 120000 ms.
                if (!TextUtils.isEmpty(adInterval)) {
                    try {
                        BaseActivity.adIntervalMs = Integer.parseInt(adInterval)
                            * 60 * 1000;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                proceedToNext();
            }

            @Override
            public void a() {
            }

            @Override
            public void onError(Throwable e) {
                // Uses the same retryCount as fetchConfig, which is safe because initView starts
                // only one of the two chains.
                if (retryCount > 2) {
                    proceedToNext();
                    return;
                }
                retryCount++;
                fetchAppConfig();
            }
        });
    }

    /**
     * Single continuation point after config loading. Without a splash code id no ad can be
     * requested, so ads are forced off before initAds runs.
     */
    private void proceedToNext() {
        if (TextUtils.isEmpty(AppConfig.getCodeId())) {
            AppConfig.adClosed = true;
        }
        // initAds runs 500 ms later rather than inline.
        new Handler().postDelayed(() -> initAds(), 500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initView() {
        // When the intent brings an existing task to the front, this launcher closes at once, so
        // reopening the app does not replay the splash flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Resets the static ad timers and marks a splash as pending before any config is read.
        BaseActivity.lastAdShownTime = 0;
        BaseActivity.lastInterstitialTime = 0;
        BaseActivity.splashPending = true;
        // A key of "1" or a missing code id selects the fixed-key request; otherwise the app's own
        // key is queried.
        if ("1".equals(AppConfig.getKey()) || TextUtils.isEmpty(AppConfig.getCodeId())) {
            fetchAppConfig();
        } else {
            fetchConfig();
        }
    }

    @Override
    public void finish() {
        // Removing the exit animation applies to every finish call, including the one in openMain.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must precede setting the content view, so the window flags are
        // applied before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Detaches any splash ad view before the activity is torn down.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
