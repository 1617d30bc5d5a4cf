/*
 * Holds one conversation bubble's original content and its translation for a multi-item adapter,
 * which picks the bubble's view through getItemType.
 */
package com.lannotro.translate.knine.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One bubble of the voice conversation. The item type is the layout resource to inflate.
 */
public class TranslateVoiceModel implements MultiItemEntity {
    /**
     * A layout resource id fixed at construction that also serves as the item type. Two bubbles
     * built with the same layout therefore share a view type, and the adapter can inflate this id
     * directly.
     */
    private final int layoutRes;
    private String content;
    private String translation;

    public TranslateVoiceModel(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    @Override
    public int getItemType() {
        return layoutRes;
    }
}
