// Plain stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk): no network, placeholder ads only.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TTNativeExpressAd {

    private final Context context;
    private final boolean personalRecommend;
    private TextView expressView;
    private AdInteractionListener listener;

    TTNativeExpressAd(Context ctx, boolean personalRecommend) {
        this.context = ctx;
        this.personalRecommend = personalRecommend;
    }

    public View getExpressAdView() {
        if (expressView == null) {
            int height = (int) (50 * context.getResources().getDisplayMetrics().density);
            expressView = new TextView(context);
            expressView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height));
            expressView.setMinHeight(height);
            expressView.setGravity(Gravity.CENTER);
            expressView.setBackgroundColor(Color.parseColor("#FFFFE0B2"));
            expressView.setTextColor(Color.parseColor("#FF5D4037"));
            expressView.setText(label());
        }
        return expressView;
    }

    /**
     * Only builds the placeholder view at once and notifies no listener. The real SDK renders
     * asynchronously and reports the outcome through render callbacks.
     */
    public void render() {
        getExpressAdView();
    }

    public void setExpressInteractionListener(AdInteractionListener l) {
        this.listener = l;
    }

    public void showInteractionExpressAd(Activity activity) {
        final Dialog d = new Dialog(activity);
        int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundColor(Color.WHITE);

        TextView text = new TextView(activity);
        text.setText(label());
        text.setTextSize(22);
        text.setGravity(Gravity.CENTER);
        content.addView(text);

        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        content.addView(close);

        d.setContentView(content);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            private boolean told;

            @Override
            public void onDismiss(DialogInterface di) {
                if (told) {
                    return;
                }
                told = true;
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }
        });
        d.show();
    }

    private String label() {
        return personalRecommend ? "广告 · 个性化推荐" : "广告";
    }

    public interface AdInteractionListener {
        void onAdDismiss();
    }
}
