/*
 * Base for every Activity. onCreate stores the Activity as context and activity, sets the layout
 * from getLayoutId, binds views with ButterKnife and then calls initView. A loading tip is tracked
 * so at most one is open. It is dismissed and the views are unbound in onDestroy.
 */
package com.lannotro.translate.knine.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Sets the layout, binds the views and hands over to initView.
 */
public abstract class ContentActivity extends AppCompatActivity {
    protected Context context;
    protected Activity activity;
    private Unbinder unbinder;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        // The order matters: views must exist before ButterKnife binds them, and bound fields must
        // be set before initView uses them.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initView();
    }

    protected void showLoading(String message) {
        // Dismisses any open tip first, so repeated calls keep only the newest tip.
        dismissLoading();
        loadingDialog = showLoadingTip(this, message);
    }

    /** Shows a loading tip with the message; shared with BaseFragment. */
    static QMUITipDialog showLoadingTip(Context context, String message) {
        // Package-private and static, so BaseFragment can build the same kind of tip with its own
        // context.
        QMUITipDialog tip = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create();
        tip.show();
        return tip;
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the Activity goes away avoids a dialog left attached to a destroyed
        // window.
        dismissLoading();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
