/*
 * Assigns MoreActivity's five bound views by looking each one up by id in the given root view.
 * unbind sets the same five fields back to null. Each lookup is required, so a layout missing any
 * of these ids fails during binding rather than later.
 */
package com.lannotro.translate.knine.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannotro.translate.knine.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class MoreActivity_ViewBinding implements Unbinder {
    private MoreActivity target;

    /**
     * Keeps the target so unbind can clear the same fields later. Each field gets the view of the
     * declared type found under its id in source.
     */
    public MoreActivity_ViewBinding(MoreActivity target, View source) {
        this.target = target;
        target.bannerView2 = Utils.findRequiredViewAsType(source, R.id.bannerView2, "field 'bannerView2'", FrameLayout.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
        target.list1 = Utils.findRequiredViewAsType(source, R.id.list1, "field 'list1'", RecyclerView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", QMUIAlphaImageButton.class);
    }

    @Override
    public void unbind() {
        // After unbind, any code that still touches these fields on the activity sees null.
        target.bannerView2 = null;
        target.bannerView = null;
        target.tvTop = null;
        target.list1 = null;
        target.back = null;
    }
}
