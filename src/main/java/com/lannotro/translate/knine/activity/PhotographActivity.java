/*
 * Runs a camera preview with flash and shutter controls, in one of two modes chosen by the TYPE
 * extra. TYPE 0, the default, returns the photo's file path to the caller as the activity result.
 * Any other TYPE shows the language row and sends the photo, with the chosen source and target
 * codes, on to TranslatePictureActivity. Views are looked up through an id-keyed cache. The
 * CameraController is created and started in initView, and onDestroy releases it and clears the
 * field.
 */
package com.lannotro.translate.knine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.ViewIds;
import com.lannotro.translate.knine.base.BaseActivity;
import com.lannotro.translate.knine.entity.LanguageModel;
import com.lannotro.translate.knine.language.CameraController;
import com.lannotro.translate.knine.language.LanguageCatalog;
import com.lannotro.translate.knine.view.LanguageDialog;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

import java.util.HashMap;

/**
 * 拍照页面
 */
public final class PhotographActivity extends BaseActivity {

    /**
     * Set in initView and cleared in onDestroy. Click handlers read it afresh and check for null,
     * so after destruction they do nothing.
     */
    private CameraController camera;
    /**
     * Source code starts as auto-detect, and the target starts as "en". Both are changed by the
     * dialogs and the swap button.
     */
    private String sourceLanguage = "auto";
    private String targetLanguage = "en";
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photograph;
    }

    @Override
    protected void initView() {
        // 0 means return-a-path mode, which hides the language row; any other value enables
        // translation mode.
        int type = getIntent().getIntExtra("TYPE", 0);
        ((RelativeLayout) findCachedView(ViewIds.rl_photograph))
                .setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        TextureView view = (TextureView) findCachedView(ViewIds.texture_view);
        camera = new CameraController(this, view);
        // The picture callback is set only after start, so it must be registered before the first
        // shutter press can finish.
        camera.start();

        CameraController controller = camera;
        if (controller != null) {
            controller.setPictureCallback(new CameraController.PictureCallback() {
                @Override
                public void onPictureTaken(String filePath) {
                    // type is captured from initView. In mode 0 the path goes back to the caller;
                    // otherwise the current language codes are read at capture time and passed on.
                    // Both branches then close the camera screen.
                    if (type == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("picturePath", filePath);
                        setResult(RESULT_OK, intent);
                    } else {
                        TranslatePictureActivity.companion.start(context,
                                filePath, sourceLanguage, targetLanguage);
                    }
                    finish();
                }
            });
        }

        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_back))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        finish();
                    }
                });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_flash))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        ImageButton qib_flash = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_flash);
                        // The selected state is the only record of flash state. Each tap flips it
                        // and then updates the icon and the controller to match.
                        qib_flash.setSelected(!qib_flash.isSelected());

                        if (qib_flash.isSelected()) {
                            qib_flash.setImageResource(R.mipmap.ic_photograph_flash_t);
                            CameraController flashController = camera;
                            if (flashController != null) {
                                flashController.setFlashEnabled(true);
                            }
                        } else {
                            qib_flash.setImageResource(R.mipmap.ic_photograph_flash_f);
                            CameraController flashController = camera;
                            if (flashController != null) {
                                flashController.setFlashEnabled(false);
                            }
                        }
                    }
                });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_shutter))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        CameraController shutterController = camera;
                        if (shutterController != null) {
                            shutterController.takePicture();
                        }
                    }
                });

        // The language pickers and the swap button get listeners only in translation mode.
        if  (type != 0) {
            ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_language1))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            new LanguageDialog(PhotographActivity.this)
                                    .addItems(LanguageCatalog.getAutoShortLanguages(),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public final void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // The item is read from a fresh call to
                                                    // getAutoShortLanguages using the dialog index, so
                                                    // it relies on that list keeping the same order as
                                                    // the one shown.
                                                    LanguageModel model = LanguageCatalog.getAutoShortLanguages().get(which);
                                                    sourceLanguage = model.getCode();
                                                    QMUIAlphaTextView qtv_language1 =
                                                            (QMUIAlphaTextView) findCachedView(ViewIds.qtv_language1);
                                                    qtv_language1.setText(model.getTitle());
                                                }
                                            }).show();
                        }
                    });
            ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_language2))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            new LanguageDialog(PhotographActivity.this)
                                    .addItems(LanguageCatalog.getShortLanguages(),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public final void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // The target picker uses getShortLanguages, a
                                                    // separate list from the source picker's.
                                                    LanguageModel model = LanguageCatalog.getShortLanguages().get(which);
                                                    targetLanguage = model.getCode();
                                                    QMUIAlphaTextView qtv_language2 =
                                                            (QMUIAlphaTextView) findCachedView(ViewIds.qtv_language2);
                                                    qtv_language2.setText(model.getTitle());
                                                }
                                            }).show();
                        }
                    });
            // 交换源语言与目标语言（源语言为自动检测时不交换）
            ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_swap))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // Returning early while the source is "auto" means the auto-detect
                            // code never becomes the target.
                            if ("auto".equals(sourceLanguage)) {
                                return;
                            }
                            String oldSourceCode = sourceLanguage;
                            QMUIAlphaTextView qtv_language1 =
                                    (QMUIAlphaTextView) findCachedView(ViewIds.qtv_language1);
                            String oldSourceLabel = qtv_language1.getText().toString();
                            QMUIAlphaTextView qtv_language2 =
                                    (QMUIAlphaTextView) findCachedView(ViewIds.qtv_language2);
                            qtv_language1.setText(qtv_language2.getText());
                            qtv_language2.setText(oldSourceLabel);
                            // Codes and labels are swapped together. For example, source "zh" with
                            // target "en" becomes source "en" with target "zh", and the two text
                            // views exchange their titles.
                            sourceLanguage = targetLanguage;
                            targetLanguage = oldSourceCode;
                        }
                    });
        }
        showBanner((FrameLayout) findCachedView(ViewIds.bannerView), (FrameLayout) findCachedView(ViewIds.bannerView2));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera is released after the base class's teardown. Clearing the field makes any
        // late callback skip it.
        CameraController camera = this.camera;
        if (camera != null) {
            camera.release();
        }
        this.camera = null;
    }

    @Override
    protected boolean useStatusBarStyle() {
        return false;
    }

    /**
     * Looks each id up once and then serves it from the map. A null result is stored too, but
     * because it reads as a miss, findViewById is tried again on the next call.
     */
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
