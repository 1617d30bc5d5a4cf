/*
 * Fills the three view fields of Tab2Frament from the inflated layout and clears them again in
 * unbind. It attaches no listeners, because Tab2Frament sets its own in initView.
 * findRequiredViewAsType throws if an id is missing or if its view has a different type.
 */
package com.lannotro.translate.knine.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannotro.translate.knine.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class Tab2Frament_ViewBinding implements Unbinder {
  private Tab2Frament target;

  public Tab2Frament_ViewBinding(Tab2Frament target, View source) {
    this.target = target;
    target.list1 = Utils.findRequiredViewAsType(source, R.id.list1, "field 'list1'", RecyclerView.class);
    target.all = Utils.findRequiredViewAsType(source, R.id.all, "field 'all'", QMUIAlphaImageButton.class);
    target.list2 = Utils.findRequiredViewAsType(source, R.id.list2, "field 'list2'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    target.list1 = null;
    target.all = null;
    target.list2 = null;
  }
}
