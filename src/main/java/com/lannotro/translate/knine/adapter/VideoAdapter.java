/*
 * List adapter that shows only the title of each VideoModel.
 */
package com.lannotro.translate.knine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.entity.VideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * List of learning clips, showing each title.
 */
public class VideoAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {

    public VideoAdapter(List<VideoModel> data) {
        // The given list is copied, so the caller's list and the adapter's data are independent.
        super(R.layout.item_video, new ArrayList<>(data));
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoModel item) {
        holder.setText(R.id.tv_video_title, item.title);
    }
}
