/*
 * Plays a single video in a NiceVideoPlayer, taking the title and the "rawId" source string from
 * intent extras that start supplies. initView hands off to initPlayer, which sets up the top bar,
 * the player and a TxVideoPlayerController, then starts playback. onDestroy calls f_2.a().b()
 * before the base teardown, and back presses are offered to the player first.
 */
package com.lannotro.translate.knine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.f_2;

public class SimplePlayer extends BaseActivity {

    @BindView(R.id.video_player)
    NiceVideoPlayer videoPlayer;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    private void initPlayer() {
        String title = getIntent().getStringExtra("title");
        String rawId = getIntent().getStringExtra("rawId");
        topBar.setTitle(title);
        topBar.addLeftImageButton(R.mipmap.back_new, R.id.top_bar_left_image)
                .setOnClickListener(this::onBackClicked);
        // Player type, source and controller are all set before start is called.
        videoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);
        videoPlayer.l(rawId, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        videoPlayer.start();
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * title appears both in the top bar and in the player's controller.
     */
    public static void start(Context context, String title, String rawId) {
        Intent intent = new Intent(context, SimplePlayer.class);
        intent.putExtra("title", title);
        intent.putExtra("rawId", rawId);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_play;
    }

    @Override
    protected void initView() {
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        f_2.a().b();
        super.onDestroy();
    }

    @Override
    protected void doOnBackPressed() {
        // When videoPlayer.b() returns true, c() is called and the back press stops here;
        // otherwise the base class handles it. The null check covers a press that arrives before
        // the views are bound.
        if (videoPlayer != null && videoPlayer.b()) {
            videoPlayer.c();
            return;
        }
        super.doOnBackPressed();
    }

}
