// Plain stand-in for the NiceVideoPlayer library (com.xiao.nicevideoplayer); plays through android.widget.VideoView.
package com.xiao.nicevideoplayer;

/** Keeps the player that is currently playing. */
public class f_2 {

    private static final f_2 INSTANCE = new f_2();

    private NiceVideoPlayer current;

    private f_2() {
    }

    public static f_2 a() {
        return INSTANCE;
    }

    /** Releases the current player, if any, and forgets it. */
    public void b() {
        NiceVideoPlayer p = current;
        current = null;
        if (p != null) {
            p.release();
        }
    }

    NiceVideoPlayer getCurrent() {
        return current;
    }

    void setCurrent(NiceVideoPlayer player) {
        current = player;
    }
}
