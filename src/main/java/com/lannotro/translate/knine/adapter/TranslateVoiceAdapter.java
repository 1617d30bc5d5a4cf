/*
 * Conversation adapter. Each model supplies an item type that picks its row layout, and both
 * layouts get the original text and its translation.
 */
package com.lannotro.translate.knine.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.entity.TranslateVoiceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation bubbles; each item's type is its layout (left or right bubble).
 */
public class TranslateVoiceAdapter extends BaseMultiItemQuickAdapter<TranslateVoiceModel, BaseViewHolder> {

    public TranslateVoiceAdapter(List<TranslateVoiceModel> data) {
        super(new ArrayList<>(data));
        // Each layout id is registered as its own item type, so a TranslateVoiceModel's item type
        // must equal one of these two layout ids. Any other value has no registered layout.
        addItemType(R.layout.item_translate_voice_left, R.layout.item_translate_voice_left);
        addItemType(R.layout.item_translate_voice_right, R.layout.item_translate_voice_right);
    }

    @Override
    protected void convert(BaseViewHolder holder, TranslateVoiceModel item) {
        // Both bubble layouts must contain tv_voice_content and tv_voice_translation, since
        // convert fills the same ids for either type.
        holder.setText(R.id.tv_voice_content, item.getContent());
        holder.setText(R.id.tv_voice_translation, item.getTranslation());
    }
}
