package com.lannotro.translate.knine.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.b.c;

import com.lannotro.translate.knine.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Fills the webView and topBar fields of PrivacyActivity from source, looking each up by its id.
 */
public class PrivacyActivity_ViewBinding implements Unbinder {
  public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
    target.webView = c.c(source, R.id.webView, "field 'webView'", WebView.class);
    target.topBar = c.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
  }
}
