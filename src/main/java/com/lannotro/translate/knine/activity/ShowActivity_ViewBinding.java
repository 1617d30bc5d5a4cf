package com.lannotro.translate.knine.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c;

import com.lannotro.translate.knine.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class ShowActivity_ViewBinding implements Unbinder {
  public ShowActivity_ViewBinding(ShowActivity target, View source) {
    target.bannerView2 = c.c(source, R.id.bannerView2, "field 'bannerView2'", FrameLayout.class);
    target.bannerView = c.c(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    target.tvTop = c.c(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.back = c.c(source, R.id.back, "field 'back'", QMUIAlphaImageButton.class);
    target.img = c.c(source, R.id.img, "field 'img'", ImageView.class);
    target.title = c.c(source, R.id.title, "field 'title'", TextView.class);
    target.content1 = c.c(source, R.id.content1, "field 'content1'", TextView.class);
    target.content2 = c.c(source, R.id.content2, "field 'content2'", TextView.class);
    target.content3 = c.c(source, R.id.content3, "field 'content3'", TextView.class);
    target.content4 = c.c(source, R.id.content4, "field 'content4'", TextView.class);
    target.content5 = c.c(source, R.id.content5, "field 'content5'", TextView.class);
  }
}
