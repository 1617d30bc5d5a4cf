/*
 * Wraps a QMUI menu dialog builder: addItems turns each LanguageModel into its title and passes
 * the titles and the listener to the builder, and show displays the dialog.
 */
package com.lannotro.translate.knine.view;

import android.content.Context;
import android.content.DialogInterface;

import com.lannotro.translate.knine.entity.LanguageModel;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;

/**
 * Menu dialog listing language titles. The item listener decides itself whether to dismiss.
 */
public class LanguageDialog {

    private final QMUIDialog.MenuDialogBuilder builder;

    public LanguageDialog(Context ctx) {
        builder = new QMUIDialog.MenuDialogBuilder(ctx);
    }

    public LanguageDialog addItems(List<LanguageModel> items, DialogInterface.OnClickListener listener) {
        // Titles keep the list order, so the index the listener receives equals the item's index
        // in items. An empty list gives an empty menu.
        CharSequence[] titles = new CharSequence[items.size()];
        for (int i = 0; i < items.size(); i++) {
            titles[i] = items.get(i).getTitle();
        }
        builder.addItems(titles, listener);
        // Returns this so that the call can be chained straight into show.
        return this;
    }

    public void show() {
        builder.show();
    }
}
