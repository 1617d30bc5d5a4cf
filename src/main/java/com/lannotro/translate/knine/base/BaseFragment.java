/*
 * Base for tab fragments. onCreateView inflates getLayoutId, then onViewCreated binds views with
 * ButterKnife and calls initView and bindListeners in that order. Context and Activity are stored
 * in onAttach for the helpers. runAfterInterstitial gates an action behind an interstitial ad,
 * using the interval and timestamps shared through BaseActivity's static fields.
 * triggerPendingAction sends handlePendingAction through that gate. A loading tip is tracked so at
 * most one is shown, and it is dismissed when the view is destroyed.
 */
package com.lannotro.translate.knine.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.List;

public abstract class BaseFragment extends Fragment {
    /**
     * Both set in onAttach, so they are usable from onCreateView onwards.
     */
    protected Context context;
    protected Activity activity;
    private Unbinder unbinder;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void bindListeners() {
    }

    protected void handlePendingAction() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // requireActivity throws if the fragment has no host, which cannot happen inside onAttach.
        this.activity = requireActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the view to the container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before initView, so subclasses can use bound fields there; the listeners
        // are set after views are initialised.
        unbinder = ButterKnife.bind(this, view);
        initView();
        bindListeners();
    }

    @Override
    public void onDestroyView() {
        // The tip is dismissed before unbinding, so it does not outlive the view it covered.
        dismissProgress();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    protected void triggerPendingAction() {
        // Lets a subclass put its own action behind the same interstitial gate.
        runAfterInterstitial(this::handlePendingAction);
    }

    /**
     * Shows an interstitial first when ads are on and the interval has passed since the last one,
     * then runs the action once it closes or fails; otherwise runs it at once.
     */
    protected void runAfterInterstitial(Runnable action) {
        long now = System.currentTimeMillis();
        // Due when no interstitial has run yet, or when the interval has passed. With the default
        // interval and the last one at 1,000,000 ms, the next is due from 1,300,000 ms.
        boolean due = BaseActivity.lastInterstitialTime == 0
                || now - BaseActivity.lastInterstitialTime >= BaseActivity.adIntervalMs;
        // Skipped when ads are closed, not yet due, or there is no Activity to show on; the action
        // then runs synchronously.
        if (AppConfig.adClosed || !due || activity == null) {
            action.run();
            return;
        }
        // The time is stored before the load, so even a failed load starts a new interval and a
        // second call within it runs its action without an ad.
        BaseActivity.lastInterstitialTime = now;
        AdSlot slot = new AdSlot.Builder().setCodeId(AppConfig.getCodeId()).build();
        AdManager2.getTTAdManager().createAdNative(activity).loadInteractionExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error must not block the user, so the action still runs.
                action.run();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // With no ad, or a finishing Activity, the action runs now instead of waiting for
                // an ad that will not be shown.
                if (ads.isEmpty() || activity.isFinishing()) {
                    action.run();
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                // The action is handed to the ad's interaction listener instead of running now, so
                // it waits for that callback.
                ad.setExpressInteractionListener(action::run);
                ad.showInteractionExpressAd(activity);
                BaseActivity.lastAdShownTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Always a short toast on the stored context; the anchor is ignored.
     */
    protected void showTip(View anchor, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    protected void showLoading(String message) {
        // Any earlier tip is dismissed first, so a second call replaces the tip rather than
        // stacking.
        dismissProgress();
        loadingDialog = ContentActivity.showLoadingTip(context, message);
    }

    protected void dismissProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
