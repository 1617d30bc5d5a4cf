/*
 * Grid adapter for language cards. Each TabModel's img is loaded into the picture with Glide and
 * its title is set as the caption.
 */
package com.lannotro.translate.knine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.entity.TabModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of language cards: picture and Chinese name.
 */
public class TabAdapter extends BaseQuickAdapter<TabModel, BaseViewHolder> {

    public TabAdapter(List<TabModel> data) {
        // The data list is copied, so later changes to the caller's list are not reflected in the
        // grid.
        super(R.layout.item_tab, new ArrayList<>(data));
    }

    @Override
    protected void convert(BaseViewHolder holder, TabModel item) {
        ImageView image = holder.getView(R.id.iv_tab);
        // Glide is bound to the ImageView, so the request follows that view's lifecycle and is
        // replaced when the row is recycled.
        Glide.with(image).load(item.img).into(image);
        holder.setText(R.id.tv_tab, item.title);
    }
}
