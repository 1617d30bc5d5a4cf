/*
 * Shows a 3-column grid of the first nine TabModel entries and a vertical list of videos, and
 * turns taps on them or on the all button into screen launches. Each click handler only records
 * its choice in clickedPosition, allClicked or selectedVideo and then calls scheduleLazyLoad.
 * lazyLoad posts a task onto list1 that acts on the recorded choice and then clears all three
 * fields, so each choice is used at most once.
 */
package com.lannotro.translate.knine.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.activity.MoreActivity;
import com.lannotro.translate.knine.activity.ShowActivity;
import com.lannotro.translate.knine.activity.SimplePlayer;
import com.lannotro.translate.knine.adapter.TabAdapter;
import com.lannotro.translate.knine.adapter.VideoAdapter;
import com.lannotro.translate.knine.common.BaseLazyFragment;
import com.lannotro.translate.knine.decoration.GridSpacingDecoration;
import com.lannotro.translate.knine.entity.TabModel;
import com.lannotro.translate.knine.entity.VideoModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class Tab2Frament extends BaseLazyFragment {
  @BindView(R.id.list1)
  RecyclerView list1;
  @BindView(R.id.all)
  QMUIAlphaImageButton all;
  @BindView(R.id.list2)
  RecyclerView list2;
  private TabAdapter gridAdapter;
  private VideoAdapter videoAdapter;
  /**
   * -1 means no grid item has been tapped; otherwise it holds the tapped grid position.
   */
  private int clickedPosition = -1;
  /**
   * Only two values are used: -1 for not tapped and 1 for tapped.
   */
  private int allClicked = -1;
  private VideoModel selectedVideo;

  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    clickedPosition = position;
    scheduleLazyLoad();
  }

  private void onAllClick(View v) {
    allClicked = 1;
    scheduleLazyLoad();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_tab2;
  }

  @Override
  protected void initView() {
    list1.setLayoutManager(new GridLayoutManager(context, 3));
    // The spacing decoration gets 3 columns and the values 12dp and 9dp, converted to pixels for
    // the current screen density.
    list1.addItemDecoration(new GridSpacingDecoration(3, QMUIDisplayHelper.dp2px(context, 12), QMUIDisplayHelper.dp2px(context, 9)));
    // subList(0, 9) needs TabModel.getData() to return at least nine items; with fewer it throws
    // IndexOutOfBoundsException.
    gridAdapter = new TabAdapter(TabModel.getData().subList(0, 9));
    list1.setAdapter(gridAdapter);
    gridAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    list2.setLayoutManager(new LinearLayoutManager(getContext()));
    videoAdapter = new VideoAdapter(VideoModel.getVideos());
    list2.setAdapter(videoAdapter);
    videoAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        selectedVideo = videoAdapter.getItem(position);
        scheduleLazyLoad();
      }
    });
    all.setOnClickListener(view -> onAllClick(view));
  }

  @Override
  protected void lazyLoad() {
    // Posting to list1 defers the launch until the view's message queue runs the task on the main
    // thread.
    list1.post(new Runnable() {
      @Override
      public void run() {
        // The checks run in a fixed priority: a grid position wins over the all button, which wins
        // over a video. For example, clickedPosition 4 starts ShowActivity with 4 even if a video
        // was also selected.
        if (clickedPosition != -1) {
          ShowActivity.start(context, clickedPosition);
        } else if (allClicked == 1) {
          startActivity(new Intent(context, MoreActivity.class));
        } else {
          if (selectedVideo != null) {
            SimplePlayer.start(context, selectedVideo.title, selectedVideo.url);
          }
        }
        // Resetting after every run keeps a stale choice from launching again the next time
        // lazyLoad runs.
        clickedPosition = -1;
        allClicked = -1;
        selectedVideo = null;
      }
    });
  }
}
