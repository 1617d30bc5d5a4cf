package com.lannotro.translate.knine.common;

import com.lannotro.translate.knine.base.BaseFragment;

/**
 * A fragment whose taps are answered by lazyLoad, after an interstitial where one is due.
 */
public abstract class BaseLazyFragment extends BaseFragment {

    protected void scheduleLazyLoad() {
        runAfterInterstitial(this::lazyLoad);
    }

    protected abstract void lazyLoad();
}
