/*
 * Launch screen that calls PrivacyDialog.showPrivacy, which reports whether it showed the consent
 * dialog. When the dialog is shown, agreeing opens LauncherActivity and closes this screen, and
 * refusing only closes it. When showPrivacy returns false, LauncherActivity opens at once.
 */
package com.lannotro.translate.knine.activity;

import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.base.ContentActivity;
import com.lannotro.translate.knine.view.PrivacyDialog;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class StartActivity extends ContentActivity {//启动页



    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView() {
        boolean shown = PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {//同意按钮
                // The empty Pair array means no extras are passed to LauncherActivity.
                AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                finish();
            }

            @Override
            public void onNegtiveClick() {//不同意
                finish();
            }

        });
        // Without this branch a screen whose dialog was not shown would stay open with no way
        // forward; finish keeps it off the back stack.
        if (!shown){
            AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
            finish();
        }



    }
}
