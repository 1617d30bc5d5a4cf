// Plain stand-in for the NiceVideoPlayer library (com.xiao.nicevideoplayer); plays through android.widget.VideoView.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {

    public static final int TYPE_NATIVE = 222;

    private int playerType = TYPE_NATIVE;
    private String url;
    private Map<String, String> headers;
    private TxVideoPlayerController controller;
    private VideoView videoView;
    private boolean fullScreen;
    private int savedWidth;
    private int savedHeight;

    public NiceVideoPlayer(Context context) {
        super(context);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The type is stored but never read, so playback always goes through VideoView, whereas the
     * library picks a native or Ijk player by it.
     */
    public void setPlayerType(int type) {
        this.playerType = type;
    }

    /** Sets the source url and its request headers (may be null). */
    public void l(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void setController(TxVideoPlayerController c) {
        if (controller != null) {
            removeView(controller);
            controller.setPlayer(null);
        }
        controller = c;
        if (c != null) {
            addView(c, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            c.setPlayer(this);
        }
    }

    public void start() {
        if (videoView == null) {
            videoView = new VideoView(getContext());
            addView(videoView, 0, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        if (url != null) {
            Uri uri = Uri.parse(url);
            if (headers != null) {
                videoView.setVideoURI(uri, headers);
            } else {
                videoView.setVideoURI(uri);
            }
            videoView.start();
        }
        f_2.a().setCurrent(this);
    }

    /** Whether the player is full screen. */
    public boolean b() {
        return fullScreen;
    }

    /** Leaves full screen; returns true if it was full screen. */
    public boolean c() {
        if (!fullScreen) {
            return false;
        }
        fullScreen = false;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = savedWidth;
            lp.height = savedHeight;
            setLayoutParams(lp);
        }
        return true;
    }

    /**
     * Only stretches this view's own layout params to MATCH_PARENT, whereas the library also moves
     * the player into the activity's content view and turns the screen to landscape.
     */
    public void enterFullScreen() {
        if (fullScreen) {
            return;
        }
        fullScreen = true;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            savedWidth = lp.width;
            savedHeight = lp.height;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(lp);
        }
    }

    public void release() {
        if (videoView != null) {
            videoView.stopPlayback();
            removeView(videoView);
            videoView = null;
        }
        if (f_2.a().getCurrent() == this) {
            f_2.a().setCurrent(null);
        }
    }
}
