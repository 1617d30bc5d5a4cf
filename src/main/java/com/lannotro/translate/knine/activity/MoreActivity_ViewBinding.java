package com.lannotro.translate.knine.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.c;

import com.lannotro.translate.knine.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class MoreActivity_ViewBinding implements Unbinder {
    public MoreActivity_ViewBinding(MoreActivity target, View source) {
        // Each field is filled from its layout id. The quoted names match the MoreActivity fields
        // that receive the views.
        target.bannerView2 = c.c(source, R.id.bannerView2, "field 'bannerView2'", FrameLayout.class);
        target.bannerView = c.c(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        target.tvTop = c.c(source, R.id.tv_top, "field 'tvTop'", TextView.class);
        target.list1 = c.c(source, R.id.list1, "field 'list1'", RecyclerView.class);
        target.back = c.c(source, R.id.back, "field 'back'", QMUIAlphaImageButton.class);
    }
}
