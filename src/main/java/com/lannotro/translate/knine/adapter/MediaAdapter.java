/*
 * Grid adapter for local media with multi-selection. The selected items live in their own list,
 * compared with MediaModel.equals, which matches on uri. Tapping an item goes to toggle, which
 * removes it from the selection or adds it while fewer than max are chosen. At the limit it calls
 * the OnMaxSelectListener instead. convert shows the thumbnail, the name and a check mark for
 * selected items, and getSelectedList hands out a copy of the selection.
 */
package com.lannotro.translate.knine.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.entity.MediaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Media grid with multi-selection up to {@code max} items. The selection is kept apart from the
 * data, so it survives setList; taps are handled by the adapter itself.
 */
public class MediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public interface OnMaxSelectListener {
        void onMaxSelected();
    }

    /**
     * Upper bound on the selection; with 0 no item can be selected and every tap on an unselected
     * item reports the limit.
     */
    private final int max;
    /**
     * Kept in the order items were selected; duplicates are excluded by equals, which compares
     * uris.
     */
    private final ArrayList<MediaModel> selected = new ArrayList<>();
    private OnMaxSelectListener onMaxSelectListener;

    public MediaAdapter(List<MediaModel> data, int max) {
        this(data, max, null);
    }

    public MediaAdapter(List<MediaModel> data, int max, List<MediaModel> selectedList) {
        // The data list is copied, so later changes to the caller's list do not change the grid.
        super(R.layout.item_media, new ArrayList<>(data));
        this.max = max;
        // Preselected items are optional. Null entries and repeated uris are dropped, for example
        // [a, null, a, b] becomes [a, b]. The preselection is not trimmed to max.
        if (selectedList != null) {
            for (MediaModel model : selectedList) {
                if (model != null && !selected.contains(model)) {
                    selected.add(model);
                }
            }
        }
        // Taps are wired in the constructor, so any item click listener set later replaces this
        // one and toggling stops.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                toggle(position);
            }
        });
    }

    /**
     * Example with max 3 and three items chosen: tapping a chosen item removes it; tapping a
     * fourth calls the listener and returns before any redraw, so nothing changes on screen.
     */
    private void toggle(int position) {
        MediaModel item = getItem(position);
        if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() < max) {
            selected.add(item);
        } else {
            if (onMaxSelectListener != null) {
                onMaxSelectListener.onMaxSelected();
            }
            return;
        }
        // Adapter positions include header views, so the header count is added to redraw the right
        // row.
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        ImageView image = holder.getView(R.id.iv_media);
        String uri = item.getUri();
        // A null uri is passed to Glide as null rather than parsed.
        Glide.with(image).load(uri == null ? null : Uri.parse(uri)).into(image);
        holder.setText(R.id.tv_media_name, item.getName());
        holder.getView(R.id.iv_media_check)
                .setVisibility(selected.contains(item) ? View.VISIBLE : View.GONE);
    }

    public void setOnMaxSelectListener(OnMaxSelectListener l) {
        this.onMaxSelectListener = l;
    }

    /**
     * Returns a copy of the selected items, in the order they were selected.
     */
    public ArrayList<MediaModel> getSelectedList() {
        // Callers get a new list, so changing it does not change the adapter's selection.
        return new ArrayList<>(selected);
    }
}
