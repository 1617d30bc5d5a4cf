// Plain stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk): no network, placeholder ads only.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {

    private static final long SHOW_MS = 3000;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private View splashView;
    private AdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private boolean finished;

    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (finished) {
                return;
            }
            finished = true;
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }
    };

    TTSplashAd(Context ctx) {
        this.context = ctx;
    }

    public View getSplashView() {
        if (splashView == null) {
            splashView = buildView();
        }
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener l) {
        this.listener = l;
        final View view = getSplashView();
        // onAdShow fires on the next main-loop turn whether or not the view was ever attached. The
        // real SDK reports it when the ad is actually displayed.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !finished) {
                    listener.onAdShow(view, 2);
                }
            }
        });
        main.removeCallbacks(timeOver);
        main.postDelayed(timeOver, SHOW_MS);
    }

    /**
     * Always 2 in this stub, whatever the ad. The real SDK reports the type of the ad it loaded.
     */
    public int getInteractionType() {
        return 2;
    }

    /**
     * Stored but never called here, while the real SDK reports download progress to it for ads
     * that download an app.
     */
    public void setDownloadListener(TTAppDownloadListener l) {
        this.downloadListener = l;
    }

    private View buildView() {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(Color.parseColor("#FF202124"));

        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.parseColor("#FFEEEEEE"));
        label.setTextSize(28);
        root.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        Button skip = new Button(context);
        skip.setText("跳过");
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finished) {
                    return;
                }
                finished = true;
                main.removeCallbacks(timeOver);
                if (listener != null) {
                    listener.onAdSkip();
                }
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END);
        int margin = (int) (16 * density);
        lp.setMargins(margin, margin, margin, margin);
        root.addView(skip, lp);
        return root;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
