/*
 * Assigns each of ShowActivity's eleven annotated view fields from the matching id in the source
 * view, cast to the field's declared type, and sets every one back to null in unbind.
 */
package com.lannotro.translate.knine.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannotro.translate.knine.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class ShowActivity_ViewBinding implements Unbinder {
  private ShowActivity target;

  /**
   * findRequiredViewAsType throws an exception naming the field when an id is missing from the
   * source view or the view found has a different type, so the inflated layout must contain all
   * eleven ids with these types.
   */
  public ShowActivity_ViewBinding(ShowActivity target, View source) {
    this.target = target;
    target.bannerView2 = Utils.findRequiredViewAsType(source, R.id.bannerView2, "field 'bannerView2'", FrameLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", QMUIAlphaImageButton.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content1 = Utils.findRequiredViewAsType(source, R.id.content1, "field 'content1'", TextView.class);
    target.content2 = Utils.findRequiredViewAsType(source, R.id.content2, "field 'content2'", TextView.class);
    target.content3 = Utils.findRequiredViewAsType(source, R.id.content3, "field 'content3'", TextView.class);
    target.content4 = Utils.findRequiredViewAsType(source, R.id.content4, "field 'content4'", TextView.class);
    target.content5 = Utils.findRequiredViewAsType(source, R.id.content5, "field 'content5'", TextView.class);
  }

  @Override
  public void unbind() {
    // After unbind the activity holds no references to these views, and any code that touches them
    // afterwards sees null.
    target.bannerView2 = null;
    target.bannerView = null;
    target.tvTop = null;
    target.back = null;
    target.img = null;
    target.title = null;
    target.content1 = null;
    target.content2 = null;
    target.content3 = null;
    target.content4 = null;
    target.content5 = null;
  }
}
