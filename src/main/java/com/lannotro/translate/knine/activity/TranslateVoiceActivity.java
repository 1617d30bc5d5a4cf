/*
 * Runs a hold-to-talk voice translation screen between Chinese and one chosen second language.
 * initView wires the buttons, fills the list with a demo conversation and registers a result
 * callback on translator that appends each successful result as a left or right bubble and scrolls
 * to the end. Holding the record button shows a recording dialog and passes the language pair to
 * translator.b, ordered by the checked speaker radio; releasing dismisses the dialog and calls
 * translator.c. Picking a pair from the menu sets languageIndex, and refreshLanguage rewrites
 * targetLang, the second speaker label, the demo list and that button's visibility. The static
 * accessors at the end let the anonymous listeners reach the private fields and methods.
 */
package com.lannotro.translate.knine.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.ViewIds;
import com.lannotro.translate.knine.adapter.TranslateVoiceAdapter;
import com.lannotro.translate.knine.base.BaseActivity;
import com.lannotro.translate.knine.entity.TranslateVoiceModel;
import com.lannotro.translate.knine.language.LanguageCatalog;
import com.lannotro.translate.knine.language.PermissionHelper;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class TranslateVoiceActivity extends BaseActivity {
    /**
     * Null until initView builds it; every listener reads it through getAdapter and null-checks
     * it.
     */
    private TranslateVoiceAdapter adapter;
    /**
     * Created in initView; the touch handler fetches it per event and skips the call when it is
     * null.
     */
    private f.a.a.a.c translator;
    /**
     * Non-null only between showRecordDialog and the next release; ACTION_UP and ACTION_CANCEL use
     * a non-null value as the sign that a press reached showRecordDialog.
     */
    private Dialog dialog;
    /**
     * Title shown in the recording dialog; the radio listener replaces it with the checked
     * button's label.
     */
    private String speakText  = "说中文";
    /**
     * Menu entries; a position here is the languageIndex that refreshLanguage switches on, 0
     * through 7.
     */
    private final String[] languageNames = new String[]{"中英对话","中日对话","中韩对话","中泰对话","中德对话","中俄对话","中法对话","中西对话"};
    /**
     * Never reassigned in this class, so the first language stays Chinese and only targetLang
     * follows the chosen pair.
     */
    private String sourceLang = f.a.a.a.i.a.Chinese.a();
    private String targetLang = f.a.a.a.i.a.English.a();
    /**
     * Starts at 0, which matches the first menu entry, the English target and the Chinese-English
     * demo list.
     */
    private int languageIndex;
    
    /**
     * Created lazily by findCachedView and keyed by view id.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_translate_voice;
    }

    @Override
    protected void initView() {
        ((QMUIAlphaImageButton) findCachedView(ViewIds.back_translate_voice)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TranslateVoiceActivity.this.finish();
            }
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.clear_translate_voice)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                TranslateVoiceAdapter voiceAdapter = TranslateVoiceActivity.getAdapter(TranslateVoiceActivity.this);
                if (voiceAdapter != null) {
                    // A new empty list clears every bubble, the demo entries included.
                    voiceAdapter.setList(new ArrayList<>());
                }
            }
        });
        
        // Listeners are bound before adapter and translator exist; they read those fields only
        // when events fire, and then through null-checked accessors.
        bindListeners();
        // The starting demo is the Chinese-English one, matching languageIndex 0.
        adapter = new TranslateVoiceAdapter(LanguageCatalog.buildChineseEnglishDemo());
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recycler_translate_voice);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        
        f.a.a.a.d_2 config = new f.a.a.a.d_2("YOUR_APP_ID", "YOUR_SECRET_KEY");
        translator = new f.a.a.a.c(this, config);
        // Results are handled only when status is 0; any other status is dropped without a
        // message.
        translator.a(new f.a.a.a.a() {
            @Override
            public final void a(int status, f.a.a.a.i.b result) {
                if (status == 0) {
                    // result.b() equal to 0 is the success path; any other value logs a(), b() and
                    // c() and shows a failure message anchored to the back button.
                    if (result.b() == 0) {
                        // Chinese speech goes to the left bubble, the other language to the right
                        TranslateVoiceModel model;
                        // The language string from d() picks the bubble side: a value equal to the
                        // Chinese string gives the left layout, and any other value, such as the
                        // English string, gives the right one.
                        if (Objects.equals(result.d(), f.a.a.a.i.a.Chinese.a())) {
                            model = new TranslateVoiceModel(R.layout.item_translate_voice_left);
                        } else {
                            model = new TranslateVoiceModel(R.layout.item_translate_voice_right);
                        }
                        model.setContent(result.a());
                        model.setTranslation(result.e());
                        TranslateVoiceAdapter voiceAdapter = TranslateVoiceActivity.getAdapter(TranslateVoiceActivity.this);
                        if (voiceAdapter != null) {
                            voiceAdapter.addData(model);
                        }
                        // Scrolling after addData keeps the newest bubble in view.
                        TranslateVoiceActivity.callScrollToBottom(TranslateVoiceActivity.this);
                    } else {
                        System.out.println("最终识别结果：" + result.a());
                        System.out.println("语音翻译出错 错误码：" + result.b() + " 错误信息：" + result.c());
                        TranslateVoiceActivity.callShowError(TranslateVoiceActivity.this,
                                findCachedView(ViewIds.back_translate_voice), "识别失败！");
                    }
                }
            }
        });
        
        // The banner is loaded last, after the list and translator are set up.
        showBanner((FrameLayout) findCachedView(ViewIds.ad_container), (FrameLayout) findCachedView(ViewIds.banner_container));
    }

    /**
     * Wires the language menu, the speaker radio group and the record button's press-and-release
     * handling.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    private final void bindListeners() {
        ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_language)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                QMUIDialog.MenuDialogBuilder menuBuilder = new QMUIDialog.MenuDialogBuilder(TranslateVoiceActivity.this);
                menuBuilder.addItems(TranslateVoiceActivity.getLanguageNames(TranslateVoiceActivity.this), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Re-picking the current pair only closes the menu, so the list is not
                        // reset to the demo conversation.
                        if (TranslateVoiceActivity.getLanguageIndex(TranslateVoiceActivity.this) != which) {
                            TranslateVoiceActivity.setLanguageIndex(TranslateVoiceActivity.this, which);
                            TranslateVoiceActivity.callRefreshLanguage(TranslateVoiceActivity.this);
                        }
                    }
                });
                menuBuilder.show();
            }
        });
        ((RadioGroup) findCachedView(ViewIds.rg_translate_voice)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup it, int checkedId) {
                RadioButton radioButton;
                // Only the two speaker buttons are mapped; any other id returns early and leaves
                // speakText as it was.
                switch (checkedId) {
                    case R.id.rb_translate_voice1:
                        radioButton = (RadioButton) findCachedView(ViewIds.rb_translate_voice1);
                        break;
                    case R.id.rb_translate_voice2:
                        radioButton = (RadioButton) findCachedView(ViewIds.rb_translate_voice2);
                        break;
                    default:
                        return;
                }
                // The label is copied as shown, so with rb2 checked at index 0 the dialog title
                // becomes "Speak English".
                TranslateVoiceActivity.setSpeakText(TranslateVoiceActivity.this, radioButton.getText().toString());
            }
        });
        // Pressing starts recording and translation, releasing (or a cancelled press) stops it
        ((QMUIAlphaImageButton) findCachedView(ViewIds.record_translate_voice)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Move and any other action do nothing.
                    case MotionEvent.ACTION_DOWN:
                        // The recording path needs both permissions to pass this check; otherwise
                        // the press only requests them.
                        if (f.c.a.j_2.d(TranslateVoiceActivity.this, "android.permission.RECORD_AUDIO", "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                            // The dialog is shown before the translator null check, so it appears
                            // even without a translator, and the release still dismisses it
                            // because dialog is then non-null.
                            TranslateVoiceActivity.callShowRecordDialog(TranslateVoiceActivity.this);
                            RadioButton it = (RadioButton) findCachedView(ViewIds.rb_translate_voice2);
                            f.a.a.a.c voiceTranslator;
                            // With rb2 checked the pair is reversed: at index 1 the call is
                            // b(Japanese string, Chinese string), while with rb1 it is b(Chinese
                            // string, Japanese string).
                            if (it.isChecked()) {
                                voiceTranslator = getTranslator(TranslateVoiceActivity.this);
                                if (voiceTranslator == null) {
                                    // Breaking out of the switch still returns true, so the press
                                    // is consumed.
                                    break;
                                }
                                voiceTranslator.b(TranslateVoiceActivity.getTargetLang(TranslateVoiceActivity.this), TranslateVoiceActivity.getSourceLang(TranslateVoiceActivity.this));
                                break;
                            }
                            voiceTranslator = getTranslator(TranslateVoiceActivity.this);
                            if (voiceTranslator == null) {
                                break;
                            }
                            voiceTranslator.b(TranslateVoiceActivity.getSourceLang(TranslateVoiceActivity.this), TranslateVoiceActivity.getTargetLang(TranslateVoiceActivity.this));
                            break;
                        }
                        // The callback does nothing on grant, so after allowing the permissions
                        // the user has to press again to record.
                        PermissionHelper.requestPermissions(TranslateVoiceActivity.this, NoOpPermissionCallback.INSTANCE, "android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A release after a press that only requested permissions finds dialog
                        // null, so translator.c is not called.
                        if (TranslateVoiceActivity.getDialog(TranslateVoiceActivity.this) != null) {
                            Dialog dialog = TranslateVoiceActivity.getDialog(TranslateVoiceActivity.this);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Clearing the field makes a second UP or CANCEL for the same press do
                            // nothing.
                            TranslateVoiceActivity.setDialog(TranslateVoiceActivity.this, null);
                            f.a.a.a.c voiceTranslator = getTranslator(TranslateVoiceActivity.this);
                            if (voiceTranslator != null) {
                                voiceTranslator.c();
                            }
                        }
                        break;
                }
                // Every touch event on the button is consumed.
                return true;
            }
        });
    }

    /**
     * Targets the last position, item count minus one; with 5 items it scrolls to position 4.
     */
    private final void scrollToBottom() {
        if (this.adapter != null) {
            RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recycler_translate_voice);
            recyclerView.smoothScrollToPosition(this.adapter.getItemCount() - 1);
        }
    }

    /**
     * Builds a new dialog for each press and stores it in the field so the release handler can
     * dismiss it; the title is speakText and the animated record image is loaded with Glide.
     */
    private final void showRecordDialog() {
        this.dialog = new Dialog(this, R.style.CustomDialog);
        Dialog dialog = this.dialog;
        dialog.setContentView(R.layout.dialog_voice);
        TextView tv_title = (TextView) dialog.findViewById(ViewIds.tv_title);
        tv_title.setText(this.speakText);
        Glide.with(this).load(R.mipmap.ic_record_gif).into((ImageView) this.dialog.findViewById(ViewIds.iv_record));
        dialog.show();
    }

    /**
     * Applies the current languageIndex: the header label, targetLang, the second speaker's label
     * and the demo list, then scrolls, resets the speaker choice and sets rb2's visibility.
     */
    @SuppressLint({"SetTextI18n"})
    private final void refreshLanguage() {
        RadioButton it;
        boolean hideSecondSpeaker = true;
        QMUIAlphaTextView qtv_language = (QMUIAlphaTextView) findCachedView(ViewIds.qtv_language);
        // The header is the menu name plus a fixed suffix; index 2 gives "中韩对话翻译".
        qtv_language.setText(this.languageNames[this.languageIndex] + "翻译");
        TranslateVoiceAdapter voiceAdapter;
        ArrayList<TranslateVoiceModel> arrayList;
        switch (this.languageIndex) {
            // The default case serves index 0; an index outside 0..7 already throws at the
            // languageNames lookup above.
            default:
                this.targetLang = f.a.a.a.i.a.English.a();
                it = (RadioButton) findCachedView(ViewIds.rb_translate_voice2);
                it.setText("Speak English");
                // A null adapter skips only the list reset; targetLang and the button label are
                // still updated.
                if (this.adapter != null) {
                    voiceAdapter = this.adapter;
                    arrayList = LanguageCatalog.buildChineseEnglishDemo();
                    voiceAdapter.setList(arrayList);
                    break;
                }
                break;
            case 1:
                this.targetLang = f.a.a.a.i.a.Japanese.a();
                it = (RadioButton) findCachedView(ViewIds.rb_translate_voice2);
                it.setText("日本語を話す");
                if (this.adapter != null) {
                    voiceAdapter = this.adapter;
                    arrayList = LanguageCatalog.buildChineseJapaneseDemo();
                    voiceAdapter.setList(arrayList);
                    break;
                }
                break;
            case 2:
                this.targetLang = f.a.a.a.i.a.Korean.a();
                it = (RadioButton) findCachedView(ViewIds.rb_translate_voice2);
                it.setText("한국말을하다");
                if (this.adapter != null) {
                    voiceAdapter = this.adapter;
                    arrayList = LanguageCatalog.buildChineseKoreanDemo();
                    voiceAdapter.setList(arrayList);
                    break;
                }
                break;
            case 3:
                this.targetLang = f.a.a.a.i.a.Thai.a();
                it = (RadioButton) findCachedView(ViewIds.rb_translate_voice2);
                it.setText("พูดภาษาไทย");
                if (this.adapter != null) {
                    voiceAdapter = this.adapter;
                    arrayList = LanguageCatalog.buildChineseThaiDemo();
                    voiceAdapter.setList(arrayList);
                    break;
                }
                break;
            case 4:
                this.targetLang = f.a.a.a.i.a.German.a();
                it = (RadioButton) findCachedView(ViewIds.rb_translate_voice2);
                it.setText("Sprechen Sie Deutsch");
                if (this.adapter != null) {
                    voiceAdapter = this.adapter;
                    arrayList = LanguageCatalog.buildChineseGermanDemo();
                    voiceAdapter.setList(arrayList);
                    break;
                }
                break;
            case 5:
                this.targetLang = f.a.a.a.i.a.Russian.a();
                it = (RadioButton) findCachedView(ViewIds.rb_translate_voice2);
                it.setText("говорить по - русски");
                if (this.adapter != null) {
                    voiceAdapter = this.adapter;
                    arrayList = LanguageCatalog.buildChineseRussianDemo();
                    voiceAdapter.setList(arrayList);
                    break;
                }
                break;
            case 6:
                this.targetLang = f.a.a.a.i.a.French.a();
                it = (RadioButton) findCachedView(ViewIds.rb_translate_voice2);
                it.setText("Français parlé");
                if (this.adapter != null) {
                    voiceAdapter = this.adapter;
                    arrayList = LanguageCatalog.buildChineseFrenchDemo();
                    voiceAdapter.setList(arrayList);
                    break;
                }
                break;
            case 7:
                this.targetLang = f.a.a.a.i.a.Spanish.a();
                it = (RadioButton) findCachedView(ViewIds.rb_translate_voice2);
                it.setText("Habla español");
                if (this.adapter != null) {
                    voiceAdapter = this.adapter;
                    arrayList = LanguageCatalog.buildChineseSpanishDemo();
                    voiceAdapter.setList(arrayList);
                    break;
                }
                break;
        }
        // Scrolls after the list swap so the end of the new demo conversation is visible.
        scrollToBottom();
        ((RadioGroup) findCachedView(ViewIds.rg_translate_voice)).check(R.id.rb_translate_voice1);
        // When rb1 was not already checked, the check call above fires the group listener, which
        // copies rb1's label into speakText.
        it = (RadioButton) findCachedView(ViewIds.rb_translate_voice2);
        // The second speaker option is only shown for the first two language pairs
        if (this.languageIndex <= 1) {
            hideSecondSpeaker = false;
        }
        // For example, index 2 (Korean) hides the button.
        it.setVisibility(hideSecondSpeaker ? View.GONE : View.VISIBLE);
    }

    /**
     * Looks an id up once and caches the view; a null from findViewById is stored but counts as a
     * miss, so that id is looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View it = (View) this.viewCache.get(Integer.valueOf(id));
        if (it == null) {
            it = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), it);
        }
        return it;
    }

    /**
     * These static accessors take the activity explicitly so the anonymous listeners can reach
     * private fields and methods.
     */
    public static final TranslateVoiceAdapter getAdapter(TranslateVoiceActivity activity) {
        return activity.adapter;
    }

    public static final f.a.a.a.c getTranslator(TranslateVoiceActivity activity) {
        return activity.translator;
    }

    public static final Dialog getDialog(TranslateVoiceActivity activity) {
        return activity.dialog;
    }

    public static final void setDialog(TranslateVoiceActivity activity, Dialog dialog) {
        activity.dialog = dialog;
    }

    public static final void setSpeakText(TranslateVoiceActivity activity, String str) {
        activity.speakText = str;
    }

    public static final String[] getLanguageNames(TranslateVoiceActivity activity) {
        return activity.languageNames;
    }

    public static final String getSourceLang(TranslateVoiceActivity activity) {
        return activity.sourceLang;
    }

    public static final String getTargetLang(TranslateVoiceActivity activity) {
        return activity.targetLang;
    }

    public static final int getLanguageIndex(TranslateVoiceActivity activity) {
        return activity.languageIndex;
    }

    public static final void setLanguageIndex(TranslateVoiceActivity activity, int index) {
        activity.languageIndex = index;
    }

    public static final void callRefreshLanguage(TranslateVoiceActivity activity) {
        activity.refreshLanguage();
    }

    public static final void callScrollToBottom(TranslateVoiceActivity activity) {
        activity.scrollToBottom();
    }

    /**
     * Forwards to the inherited showMessage with the given anchor view.
     */
    public static final void callShowError(TranslateVoiceActivity activity, View anchor, String message) {
        activity.showMessage(anchor, message);
    }

    /**
     * Used by the touch handler on ACTION_DOWN once the permission check passes.
     */
    public static final void callShowRecordDialog(TranslateVoiceActivity activity) {
        activity.showRecordDialog();
    }
}
