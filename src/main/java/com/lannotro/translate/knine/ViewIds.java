/*
 * Gathers view ids as int constants in one class. Each constant is copied from the R.id field of
 * the same name, so code can refer to the ids through ViewIds instead of R.id. The class only
 * holds static constants and cannot be instantiated.
 */
package com.lannotro.translate.knine;

/**
 * View ids looked up by findViewById in the screens, each equal to its R.id.
 */
public final class ViewIds {
    /**
     * Each value is read from R.id when the class is initialised, so it always equals the id in
     * the compiled resources. A view renamed in a layout must be renamed here as well, or this
     * line no longer compiles.
     */
    public static final int ad_container = R.id.ad_container;
    public static final int backButton = R.id.backButton;
    public static final int back_translate_voice = R.id.back_translate_voice;
    public static final int back_word_query = R.id.back_word_query;
    public static final int bannerView = R.id.bannerView;
    public static final int bannerView2 = R.id.bannerView2;
    public static final int banner_container = R.id.banner_container;
    public static final int clear_translate_voice = R.id.clear_translate_voice;
    public static final int emptyView = R.id.emptyView;
    public static final int et_translate = R.id.et_translate;
    public static final int exportButton = R.id.exportButton;
    public static final int iv_query = R.id.iv_query;
    public static final int iv_record = R.id.iv_record;
    public static final int iv_search = R.id.iv_search;
    public static final int photoView = R.id.photoView;
    public static final int primaryFrame = R.id.primaryFrame;
    public static final int qib_back = R.id.qib_back;
    public static final int qib_camera = R.id.qib_camera;
    public static final int qib_clear = R.id.qib_clear;
    public static final int qib_copy = R.id.qib_copy;
    public static final int qib_flash = R.id.qib_flash;
    public static final int qib_share = R.id.qib_share;
    public static final int qib_shutter = R.id.qib_shutter;
    public static final int qib_swap = R.id.qib_swap;
    public static final int qib_voice = R.id.qib_voice;
    public static final int qtv_language = R.id.qtv_language;
    public static final int qtv_language1 = R.id.qtv_language1;
    public static final int qtv_language2 = R.id.qtv_language2;
    public static final int rb_translate_voice1 = R.id.rb_translate_voice1;
    public static final int rb_translate_voice2 = R.id.rb_translate_voice2;
    public static final int record_translate_voice = R.id.record_translate_voice;
    public static final int recyclerPickerMedia = R.id.recyclerPickerMedia;
    public static final int recycler_translate_voice = R.id.recycler_translate_voice;
    public static final int rg_translate_voice = R.id.rg_translate_voice;
    public static final int rl_photograph = R.id.rl_photograph;
    public static final int secondaryFrame = R.id.secondaryFrame;
    public static final int texture_view = R.id.texture_view;
    public static final int title = R.id.title;
    public static final int topbar = R.id.topbar;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_language1 = R.id.tv_language1;
    public static final int tv_language2 = R.id.tv_language2;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_top = R.id.tv_top;
    public static final int tv_translate = R.id.tv_translate;
    public static final int tv_word_query1 = R.id.tv_word_query1;
    /**
     * An alias of topbar: both fields hold R.id.topbar, so either name finds the same view.
     */
    public static final int topBar = R.id.topbar;

    /**
     * The private constructor means the class is only a holder for constants and no instances are
     * created.
     */
    private ViewIds() {
    }
}
