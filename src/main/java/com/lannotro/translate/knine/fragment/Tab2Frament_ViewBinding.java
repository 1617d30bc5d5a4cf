package com.lannotro.translate.knine.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.c;

import com.lannotro.translate.knine.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class Tab2Frament_ViewBinding implements Unbinder {
  public Tab2Frament_ViewBinding(Tab2Frament target, View source) {
    target.list1 = c.c(source, R.id.list1, "field 'list1'", RecyclerView.class);
    target.all = c.c(source, R.id.all, "field 'all'", QMUIAlphaImageButton.class);
    target.list2 = c.c(source, R.id.list2, "field 'list2'", RecyclerView.class);
  }
}
