/*
 * Implements the text-translation screen: language pickers, copy and share of the result, and
 * entry points to camera, voice, word query and search. Click and key handlers store an action
 * code in pendingAction (0 camera, 1 voice, 2 translate, 3 word query, 4 search) and then call
 * triggerPendingAction. handlePendingAction reads that code and runs the matching step on the UI
 * thread, then resets it to -1. A search both translates the input through BaiduTranslator and
 * scrapes a dictionary page on a background thread. Every view lookup goes through findCachedView,
 * whose cache is emptied in onDestroyView.
 */
package com.lannotro.translate.knine.fragment;

import android.Manifest;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotro.translate.knine.App;
import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.ViewIds;
import com.lannotro.translate.knine.activity.PhotographActivity;
import com.lannotro.translate.knine.activity.TranslateVoiceActivity;
import com.lannotro.translate.knine.activity.WordQueryActivity;
import com.lannotro.translate.knine.base.BaseFragment;
import com.lannotro.translate.knine.entity.LanguageModel;
import com.lannotro.translate.knine.language.LanguageCatalog;
import com.lannotro.translate.knine.language.PermissionHelper;
import com.lannotro.translate.knine.language.ShareUtil;
import com.lannotro.translate.knine.translate.BaiduTranslator;
import com.lannotro.translate.knine.translate.ResultDispatcher;
import com.lannotro.translate.knine.translate.TranslateCallback;
import com.lannotro.translate.knine.view.LanguageDialog;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Objects;

import org.jetbrains.anko.internals.AnkoInternals;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 翻译主界面：负责文本翻译、拍照、语音、查词等交互入口。
 */
public final class TranslateFragment extends BaseFragment {
    /**
     * Source and target codes are passed as-is to BaiduTranslator.translateText; the pickers keep
     * the two from being equal.
     */
    private String sourceLang = "auto";
    private String targetLang = "jp";
    private String searchResult;

    /** 记录需要执行的操作类型，0=拍照 1=语音 2=翻译 3=查词 4=搜索 */
    private int pendingAction = -1;

    /**
     * The source picker offers LanguageCatalog.getAutoLanguages() and the target picker offers
     * getAllLanguages(). Picking the code already used on the other side shows a toast and leaves
     * the dialog open. Only a target change reruns the translation.
     */
    private void bindActionButtons() {
        ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_language1)).setOnClickListener(v -> new LanguageDialog(getContext()).addItems(LanguageCatalog.getAutoLanguages(), (dialog, i) -> {
            // The index i is applied to a fresh call of the same catalog method, so that list must
            // keep the order shown in the dialog.
            LanguageModel languageModel = LanguageCatalog.getAutoLanguages().get(i);
            // For example, with targetLang "jp", choosing a source whose code is "jp" only shows
            // the toast, and sourceLang keeps its old value.
            if (Objects.equals(targetLang, languageModel.getCode())) {
                Toast.makeText(context, "请选择不同语言进行翻译！", Toast.LENGTH_SHORT).show();
            } else {
                dialog.dismiss();
                sourceLang = languageModel.getCode();
                // The new title goes both on the picker button and on the tv_language1 label, so
                // the two always show the same language.
                QMUIAlphaTextView qtvLanguage1 = (QMUIAlphaTextView) findCachedView(ViewIds.qtv_language1);
                qtvLanguage1.setText(languageModel.getTitle());

                TextView tvLanguage1 = (TextView) findCachedView(ViewIds.tv_language1);
                tvLanguage1.setText(languageModel.getTitle());
            }
        }).show());

        ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_language2)).setOnClickListener(v -> new LanguageDialog(getContext()).addItems(LanguageCatalog.getAllLanguages(), (dialog, i) -> {
            LanguageModel languageModel = LanguageCatalog.getAllLanguages().get(i);
            if (Objects.equals(sourceLang, languageModel.getCode())) {
                Toast.makeText(context, "请选择不同语言进行翻译！", Toast.LENGTH_SHORT).show();
            } else {
                dialog.dismiss();
                targetLang = languageModel.getCode();
                QMUIAlphaTextView qtvLanguage2 = (QMUIAlphaTextView) findCachedView(ViewIds.qtv_language2);
                qtvLanguage2.setText(languageModel.getTitle());

                TextView tvLanguage2 = (TextView) findCachedView(ViewIds.tv_language2);
                tvLanguage2.setText(languageModel.getTitle());

                // Queues action 2 so the current input is translated again into the new target
                // language.
                pendingAction = 2;
                triggerPendingAction();
            }
        }).show());

        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_copy)).setOnClickListener(v -> {
            TextView tvTranslate = (TextView) findCachedView(ViewIds.tv_translate);
            String copyText = tvTranslate.getText().toString();
            // An empty result has nothing to copy, so the clipboard is left untouched.
            if (!(copyText.length() == 0)) {
                App.getContext().copyText(copyText);
            }
        });

        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_share)).setOnClickListener(v -> {
            TextView tvTranslate = (TextView) findCachedView(ViewIds.tv_translate);
            String shareText = tvTranslate.getText().toString();
            if (!(shareText.length() == 0)) {
                ShareUtil.share(getContext(), shareText);
            }
        });
    }

    /**
     * Jsoup's connect().get() is blocking network I/O, which Android does not allow on the main
     * thread, so the request runs on a new Thread. The word is URL-encoded as UTF-8 and appended
     * to the query string. Both the success path and the failure path post back to the UI thread
     * and call dismissProgress, which closes the loading shown by action 4.
     */
    private void fetchWordDefinition(final String word) {
        // 后台抓取词释义：调用日语在线词典页面解析结果
        String url = "http://www.jsred.cn/riyu/index.asp?q=";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    searchResult = "";
                    Document doc = Jsoup.connect(url + URLEncoder.encode(word, "UTF-8")).get();
                    Element body = doc.body();
                    System.out.println(body.text());
                    // Selects the elements carrying the class string "mt10 f14"; their HTML is
                    // rendered into tv_content.
                    Elements result = doc.getElementsByClass("mt10 f14");

                    Log.d("89757", "result:" + result.text());

                    // Views may only be touched on the main thread, so the result is handed over
                    // with runOnUiThread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            TextView tvContent = (TextView) findCachedView(ViewIds.tv_content);
                            // findCachedView returns null once the fragment's view is gone, which
                            // can happen while the request is still running.
                            if (tvContent != null) {
                                tvContent.setText(Html.fromHtml(result.toString()));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure (network, parsing or encoding) replaces the content with a fixed
                    // hint instead of a definition.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            TextView tvContent = (TextView) findCachedView(ViewIds.tv_content);
                            if (tvContent != null) {
                                tvContent.setText("提示：词语扩延请使用单个中文汉字进行查找。");
                            }
                        }
                    });

                }

            }
        }).start();
    }

    /**
     * Empty input clears the previous result and returns without calling the translator. Otherwise
     * the result arrives asynchronously in the callback.
     */
    private void performTranslation() {
        EditText etTranslate = (EditText) findCachedView(ViewIds.et_translate);
        String source = etTranslate.getText().toString();
        if (source.length() == 0) {
            TextView tvTranslate = (TextView) findCachedView(ViewIds.tv_translate);
            tvTranslate.setText("");
            return;
        }
        BaiduTranslator.translateText(this, source, sourceLang, targetLang, new TranslateCallback() {
            @Override
            public void onSuccess(String translated) {
                TextView tvTranslate = (TextView) findCachedView(ViewIds.tv_translate);
                tvTranslate.setText(translated);
            }

            @Override
            public void onFailure(String message) {
                // Failure messages are forwarded to ResultDispatcher with the callback object as
                // the first argument.
                ResultDispatcher.dispatch(this, message);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_translate;
    }

    @Override
    protected void bindListeners() {
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_voice)).setOnClickListener(__ -> {
            pendingAction = 1;
            triggerPendingAction();
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_camera)).setOnClickListener(__ -> {
            pendingAction = 0;
            triggerPendingAction();
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_clear)).setOnClickListener(__ -> {
            EditText etTranslate = (EditText) findCachedView(ViewIds.et_translate);
            etTranslate.setText(null);
        });
        ((ImageView) findCachedView(ViewIds.iv_query)).setOnClickListener(__ -> {
            pendingAction = 3;
            triggerPendingAction();
        });
        ((EditText) findCachedView(ViewIds.et_translate)).setOnKeyListener((view, keyCode, event) -> {
            // Enter produces both a down and an up event, so checking ACTION_DOWN runs the search
            // once per press.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    pendingAction = 4;
                    triggerPendingAction();
                }
            }
            // Returning false leaves the key unconsumed, so the EditText still handles Enter
            // itself.
            return false;
        });
        bindActionButtons();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so the cache is emptied before a new
        // view is created.
        clearViewCache();
    }

    /**
     * 处理待执行的操作：拍照、语音、翻译、查词、搜索。
     */
    @Override
    protected void handlePendingAction() {
        // -1 means no action is queued.
        if (pendingAction == -1) {
            return;
        }

        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).post(() -> {
            switch (pendingAction) {
                case 0:
                    // Camera and storage permissions are requested first. PhotographActivity opens
                    // only through the granted callback, with the extra TYPE set to 1.
                    PermissionHelper.requestPermissions(this, () -> AnkoInternals.internalStartActivity(requireActivity(), PhotographActivity.class, new Pair[]{TuplesKt.to("TYPE", 1)}), Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                    break;
                case 1:
                    AnkoInternals.internalStartActivity(requireActivity(), TranslateVoiceActivity.class, new Pair[0]);
                    break;
                case 2:
                    performTranslation();
                    break;
                case 3:
                    // The text currently shown in tv_content (for example, a definition from an
                    // earlier search) goes to WordQueryActivity together with the typed word.
                    TextView tvContent = (TextView) findCachedView(ViewIds.tv_content);
                    String definition = tvContent.getText()
                            .toString();
                    EditText etTranslate = (EditText) findCachedView(ViewIds.et_translate);
                    String word = etTranslate.getText()
                            .toString();

                    // This return skips the reset at the end of the lambda, so pendingAction stays
                    // 3 and the query runs again at the next handlePendingAction call.
                    if (word.length() == 0) {
                        showTip((ImageView) findCachedView(ViewIds.iv_search), "请输入内容");
                        // 未输入内容时保留待执行的操作
                        return;
                    } else {
                        WordQueryActivity.companion.start(context, definition, word);

                    }
                    break;

                case 4:
                    EditText etTranslate2 = (EditText) findCachedView(ViewIds.et_translate);
                    String searchWord = etTranslate2.getText()
                            .toString();

                    // Unlike case 3, empty input here still falls through to the reset, so the
                    // search is dropped.
                    if (searchWord.length() == 0) {
                        showTip((ImageView) findCachedView(ViewIds.iv_search), "请输入内容");
                    } else {
                        // The loading indicator started here is closed by dismissProgress inside
                        // fetchWordDefinition.
                        showLoading("正在搜索");
                        TextView tvTitle = (TextView) findCachedView(ViewIds.title);
                        tvTitle.setText(searchWord);
                        performTranslation();
                        fetchWordDefinition(searchWord);
                    }
                    break;
                default: {

                }
            }
            // Reset after the action ran so that it is not repeated at the next
            // handlePendingAction call.
            pendingAction = -1;
        });
    }

    /**
     * Maps a view id, autoboxed to Integer, to its View. It is created on first lookup.
     */
    private HashMap viewCache;

    public void clearViewCache() {
        HashMap map = this.viewCache;
        if (map != null) {
            map.clear();
        }
    }

    /**
     * On a cache miss the id is looked up in getView() and the result is stored, even if it is
     * null. A null entry is looked up again on the next call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            // Before the view exists or after it is destroyed, getView() is null, so no lookup is
            // made and nothing is cached.
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }
}
