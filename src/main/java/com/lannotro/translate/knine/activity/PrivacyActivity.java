/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the "type" extra
 * that start puts on the intent. For the policy, initView calls loadPolicy, which requests the
 * text from the server. It falls back to a bundled asset page when the request fails, the reply
 * has a code other than 200, or the reply has no content; the agreement always comes from a
 * bundled asset. After any page finishes loading, the WebViewClient calls the page's setCompany
 * and textModify script functions with the company and app names from string resources.
 */
package com.lannotro.translate.knine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.base.ContentActivity;
import com.lannotro.translate.knine.entity.PolicyModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.h_2;

import k.f.i.t;
import k.f.i.v;

public class PrivacyActivity extends ContentActivity {


    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    /**
     * Starts a request to "api/getPolicy" with a fixed "umengid" field, parses the reply as
     * PolicyModel and ties the request to this activity through h_2.c(this); each callback below
     * dismisses the loading indicator before anything else.
     */
    private void loadPolicy() {
        showLoading("加载中...");
        v post = t.o("api/getPolicy");
        post.r("umengid", "com.lannotro.translate.knine");
        post.b(PolicyModel.class)
                .g(h_2.c(this))
                .a(new g.a.a.g.a<PolicyModel>() {
                    @Override
                    public void a() {
                       dismissLoading();
                    }

                    @Override
                    public void e(final PolicyModel model) {
                        dismissLoading();
                        // Server text is used only when code is 200, obj is present and
                        // privContent is non-empty; every other successful reply falls through to
                        // the bundled page.
                        if (model.code==200&&model.obj!=null){
                            String privContent = model.obj.privContent;
                            if (!TextUtils.isEmpty(privContent)) {
                                // Html.fromHtml(...).toString() turns the received markup into its
                                // plain text before it is handed to the WebView as text/html.
                                String html = Html.fromHtml(privContent).toString();
                                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                                return;
                            }
                        }
                        webView.loadUrl("file:///android_asset/privacy_policy.html");

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissLoading();
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }

                });
    }

    /**
     * A type of 0 opens the privacy policy; any other value opens the user agreement.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void initView() {
        // A missing extra defaults to 0, so the privacy policy is shown.
        int type = getIntent().getIntExtra("type", 0);
        // JavaScript must be on for the page functions called from onPageFinished to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The results of both script calls are ignored, and both run again for every page
                // that finishes loading, including the fallback asset.
                webView.evaluateJavascript("setCompany('"+getString(R.string.companyname)+"')", s -> {

                });
                webView.evaluateJavascript("textModify('"+getString(R.string.app_name)+"')", s -> {

                });
            }
        });
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPolicy();
        }else{
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }
}
