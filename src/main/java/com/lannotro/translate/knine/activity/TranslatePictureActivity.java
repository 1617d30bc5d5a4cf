/*
 * Translates the text in a picture and shows the result image. initView reads the picture path and
 * both language codes from extras, which Companion.start puts there, and finishes with a toast
 * unless all three are non-empty. Otherwise translatePicture sends them to
 * BaiduTranslator.translatePicture. A successful reply is parsed with Gson and its base64 pasteImg
 * is decoded into the PhotoView. An export button then appears, which saves the bitmap on a worker
 * thread after a storage permission request. Views are looked up through findCachedView, which
 * keeps a map from id to view.
 */
package com.lannotro.translate.knine.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoView;
import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.ViewIds;
import com.lannotro.translate.knine.base.BaseActivity;
import com.lannotro.translate.knine.entity.PictureTranslateModel;
import com.lannotro.translate.knine.util.ImageUtils;
import com.lannotro.translate.knine.language.PermissionHelper;
import com.lannotro.translate.knine.translate.BaiduTranslator;
import com.lannotro.translate.knine.translate.TranslateCallback;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import com.google.gson.Gson;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class TranslatePictureActivity extends BaseActivity {



    @Override
    protected int getLayoutId() {
        return R.layout.activity_translate_picture;
    }

    /**
     * The loading indicator stays up until one of the two callbacks runs.
     */
    private final void translatePicture(String picturePath, String languageFrom, String languageTo) {
        this.showLoading("正在翻译...");
        BaiduTranslator.translatePicture(this, picturePath, languageFrom, languageTo, new TranslateCallback() {
            @Override
            public void onSuccess(String result) {
                // Loading is dismissed first, so every outcome below, including a thrown
                // exception, leaves it hidden.
                dismissLoading();

                try {
                    Gson gson = new Gson();
                    PictureTranslateModel model = gson.fromJson(result, PictureTranslateModel.class);
                    // An error_code of 0 means success; any other value shows error_msg and closes
                    // the screen.
                    if (model.getError_code() == 0) {
                        PictureTranslateModel.DataModel data = model.getData();


                        // A null data object throws here and lands in the catch below, which shows
                        // a failure toast and finishes the activity.
                        Bitmap bitmap = ImageUtils.base64ToBitmap(data.getPasteImg());
                        ((PhotoView) TranslatePictureActivity.this.findCachedView(ViewIds.photoView)).setImageBitmap(bitmap);
                        // The export button is made visible only on this success path, after a
                        // bitmap exists to save.
                        View exportView = TranslatePictureActivity.this.findCachedView(ViewIds.exportButton);
                        exportView.setVisibility(View.VISIBLE);
                        ((QMUIAlphaImageButton) TranslatePictureActivity.this.findCachedView(ViewIds.exportButton)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // Each tap asks for MANAGE_EXTERNAL_STORAGE through
                                // PermissionHelper; saving starts only from onGranted.
                                PermissionHelper.requestPermission(TranslatePictureActivity.this.activity, new PermissionHelper.PermissionCallback() {
                                    @Override
                                    public final void onGranted() {
                                        TranslatePictureActivity.this.showLoading("导出中...");
                                        // saveBitmap runs off the main thread, while
                                        // dismissLoading and the toast must run on it, hence
                                        // runOnUiThread. Every granted tap starts its own thread
                                        // that writes the same bitmap.
                                        new Thread(new Runnable() {
                                            @Override
                                            public final void run() {
                                                ImageUtils.saveBitmap(TranslatePictureActivity.this.context, bitmap);
                                                TranslatePictureActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public final void run() {
                                                        TranslatePictureActivity.this.dismissLoading();
                                                        Toast.makeText(TranslatePictureActivity.this.context, "图片导出成功~", Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }
                                        }).start();
                                    }
                                }, "android.permission.MANAGE_EXTERNAL_STORAGE");

                            }
                        });
                    } else {
                        Toast.makeText(TranslatePictureActivity.this.context, model.getError_msg(), Toast.LENGTH_SHORT).show();
                        TranslatePictureActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(TranslatePictureActivity.this.context, "识别失败！", Toast.LENGTH_SHORT).show();
                    TranslatePictureActivity.this.finish();
                }

            }

            // On a transport failure or an unreadable picture the screen stays open, unlike a parse
            // failure or a non-zero error_code, which both finish it.
            @Override
            public void onFailure(String msg) {
                TranslatePictureActivity.this.dismissLoading();
                Toast.makeText(TranslatePictureActivity.this.context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initView() {
        ((QMUIAlphaImageButton) this.findCachedView(ViewIds.backButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TranslatePictureActivity.this.finish();
            }
        });
        String picturePath = this.getIntent().getStringExtra("picturePath");
        String languageFrom = this.getIntent().getStringExtra("languageFrom");
        String languageTo = this.getIntent().getStringExtra("languageTo");
        boolean isEmpty;
        // The three extras are checked in turn; the first null or empty one, such as a picturePath
        // of "", leaves isEmpty true and skips to the error toast below.
        if (picturePath != null && picturePath.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        if (!isEmpty) {
            if (languageFrom != null && languageFrom.length() != 0) {
                isEmpty = false;
            } else {
                isEmpty = true;
            }

            if (!isEmpty) {
                if (languageTo != null && languageTo.length() != 0) {
                    isEmpty = false;
                } else {
                    isEmpty = true;
                }

                if (!isEmpty) {
                    this.translatePicture(picturePath, languageFrom, languageTo);
                    // Banners are shown only once all parameters pass the checks.
                    showBanner((FrameLayout) findCachedView(ViewIds.bannerView)
                            ,(FrameLayout) findCachedView(ViewIds.bannerView2));
                    return;
                }
            }
        }

        Toast.makeText(this, "翻译参数错误！", Toast.LENGTH_SHORT).show();
        this.finish();
    }

    /**
     * Maps view id to view, filled lazily by findCachedView.
     */
    private HashMap viewCache;

    /**
     * Calls findViewById only on a cache miss. For example, the first call for ViewIds.photoView
     * looks the view up and stores it, and later calls return the stored view. A null result is
     * stored too but still counts as a miss, so that id is looked up again on the next call. Keys
     * are autoboxed Integers in a raw HashMap.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * A null context is ignored silently; the three values are passed as extras under the same
         * keys initView reads.
         */
        public final void start(Context context, String path, String lFrom, String lTo) {
            if (context == null) {
                return;
            }
            AnkoInternals.internalStartActivity(context, TranslatePictureActivity.class, new Pair[]{TuplesKt.to("picturePath", path), TuplesKt.to("languageFrom", lFrom), TuplesKt.to("languageTo", lTo)});
        }

    }

    /**
     * Single shared instance through which callers reach start.
     */
    public static final TranslatePictureActivity.Companion companion = new TranslatePictureActivity.Companion();


}
