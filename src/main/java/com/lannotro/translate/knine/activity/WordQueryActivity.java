/*
 * Shows a text entry passed in through the Intent. Companion.start packs content and title under
 * the keys paramsContent and paramsTitle, and initView reads them back to fill the header and body
 * before loading a banner. An empty content blanks the body and leaves the header unset.
 */
package com.lannotro.translate.knine.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.ViewIds;
import com.lannotro.translate.knine.base.BaseActivity;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;
import java.util.Objects;

public final class WordQueryActivity extends BaseActivity {
    /**
     * Shared starter so callers open the screen without building the Intent extras themselves.
     */
    public static final Companion companion = new Companion();
    private String title;
    private String content;
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_word_query;
    }

    @Override
    protected void initView() {
        ((QMUIAlphaImageButton) findCachedView(ViewIds.back_word_query)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WordQueryActivity.this.finish();
            }
        });
        this.content = getIntent().getStringExtra("paramsContent");
        this.title = getIntent().getStringExtra("paramsTitle");
        CharSequence text = this.content;
        // A null content, as when the screen is started without paramsContent, throws
        // NullPointerException here.
        Objects.requireNonNull(text);
        // With empty content only the body is cleared; tv_top keeps its layout text and the title
        // is ignored.
        if (text.length() == 0) {
            TextView tv_word_query1 = (TextView) findCachedView(ViewIds.tv_word_query1);
            tv_word_query1.setText("");
        } else {
            TextView tv_top = (TextView) findCachedView(ViewIds.tv_top);
            tv_top.setText(this.title);
            TextView tv_word_query = (TextView) findCachedView(ViewIds.tv_word_query1);
            tv_word_query.setText(this.content);
        }
        // The banner container is found directly by id, bypassing the view cache.
        showBanner((FrameLayout) findCachedView(ViewIds.ad_container), (ViewGroup) findViewById(R.id.bannerView2));
    }

    /**
     * Same lazy id-to-view cache as in the voice screen; a null lookup is stored but retried next
     * time.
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

    public static final class Companion {
        private Companion() {
        }

        /**
         * A null context does nothing; the keys packed here must match the ones initView reads.
         */
        public final void start(Context context, String content, String title) {
            if (context != null) {
                Pair[] pairs = new Pair[]{TuplesKt.to("paramsContent", content), TuplesKt.to("paramsTitle", title)};
                AnkoInternals.internalStartActivity(context, WordQueryActivity.class, pairs);
            }
        }
    }
}
