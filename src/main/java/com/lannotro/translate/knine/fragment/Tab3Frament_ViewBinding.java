/*
 * Attaches Tab3Frament to its layout. The constructor looks up both lists and the more button,
 * stores them in the fragment, and wires more, ib_all1 and ib_all2 to the fragment's onClick,
 * which tells them apart by id. unbind clears the three field references but leaves the click
 * listeners on the views.
 */
package com.lannotro.translate.knine.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotro.translate.knine.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class Tab3Frament_ViewBinding implements Unbinder {
  private Tab3Frament target;

  public Tab3Frament_ViewBinding(final Tab3Frament target, View source) {
    this.target = target;
    target.list1 = Utils.findRequiredViewAsType(source, R.id.list1, "field 'list1'", RecyclerView.class);
    target.list2 = Utils.findRequiredViewAsType(source, R.id.list2, "field 'list2'", RecyclerView.class);
    View view;
    // more is both a field and a click source, so one lookup is cast for the field and reused for
    // the listener; the cast throws if the view is not a QMUIAlphaImageButton.
    view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'onClick'");
    target.more = Utils.castView(view, R.id.more, "field 'more'", QMUIAlphaImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ib_all1 and ib_all2 get no field, only a listener, because onClick needs nothing but their
    // ids.
    view = Utils.findRequiredView(source, R.id.ib_all1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_all2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling the fields drops the fragment's references to the views, so code that reads them
    // afterwards gets null.
    target.list1 = null;
    target.list2 = null;
    target.more = null;
  }
}
