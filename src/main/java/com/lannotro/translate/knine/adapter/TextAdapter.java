/*
 * List adapter that binds each string into the single text view of item_text.
 */
package com.lannotro.translate.knine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lannotro.translate.knine.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain list of sentences.
 */
public class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TextAdapter(List<String> data) {
        // The caller's list is copied, so the adapter owns its own data.
        super(R.layout.item_text, new ArrayList<>(data));
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_text, item);
    }
}
