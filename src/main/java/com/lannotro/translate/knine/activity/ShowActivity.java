/*
 * Shows one entry of TabModel.getData() as a detail page, picked by the integer "type" extra used
 * as a list index. initView loads the entry's image with Glide and fills the text views from its
 * fields. It then hands both banner containers to showBanner from BaseActivity.
 */
package com.lannotro.translate.knine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.base.BaseActivity;
import com.lannotro.translate.knine.entity.TabModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import java.util.List;

public class ShowActivity extends BaseActivity {

    @BindView(R.id.bannerView2)
    FrameLayout bannerView2;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.back)
    QMUIAlphaImageButton back;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content1)
    TextView content1;
    @BindView(R.id.content2)
    TextView content2;
    @BindView(R.id.content3)
    TextView content3;
    @BindView(R.id.content4)
    TextView content4;
    @BindView(R.id.content5)
    TextView content5;

    private TabModel tabModel;
    /**
     * Built once per activity instance; initView only reads from it.
     */
    private List<TabModel> tabList = TabModel.getData();

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * type must be a valid index into TabModel.getData(), otherwise tabList.get in initView throws
     * IndexOutOfBoundsException.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ShowActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show;
    }

    @Override
    protected void initView() {

        back.setOnClickListener(this::onBackClicked);
        // A missing extra defaults to 0, the first entry of the list.
        int type = getIntent().getIntExtra("type", 0);
        tabModel = tabList.get(type);
        Glide.with(activity).load(tabModel.img).into(img);
        tvTop.setText(tabModel.title);
        // The title view and content1 both show the entry's voice field.
        title.setText(tabModel.voice);
        content1.setText(tabModel.voice);
        content2.setText(tabModel.name);
        content3.setText(tabModel.source);
        content5.setText(tabModel.num);

        showBanner(bannerView,bannerView2);

    }
}
