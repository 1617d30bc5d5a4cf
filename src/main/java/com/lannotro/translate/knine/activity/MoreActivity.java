/*
 * Shows a three-column grid of tab entries from TabModel.getData(). Tapping an entry opens
 * ShowActivity with the tapped index, and the back button closes the screen. After the list is
 * wired, the two banner containers are handed to showBanner from the base class.
 */
package com.lannotro.translate.knine.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.adapter.TabAdapter;
import com.lannotro.translate.knine.base.BaseActivity;
import com.lannotro.translate.knine.decoration.GridSpacingDecoration;
import com.lannotro.translate.knine.entity.TabModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class MoreActivity extends BaseActivity {

    @BindView(R.id.back)
    QMUIAlphaImageButton back;
    @BindView(R.id.list1)
    RecyclerView list1;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.bannerView2)
    FrameLayout bannerView2;
    @BindView(R.id.tv_top)
    TextView tvTop;
    private TabAdapter tabAdapter;
    /**
     * Holds -1 until the first item tap, after which it keeps the last tapped index.
     */
    private int selectedPosition = -1;

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The position is the adapter index, so ShowActivity receives the same index the grid entry
     * had in TabModel.getData().
     */
    private void onItemSelected(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        selectedPosition = position;
        ShowActivity.start(activity, position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    protected void initView() {
        back.setOnClickListener(view -> onBackClick(view));
        list1.setLayoutManager(new GridLayoutManager(context, 3));
        // The column count given to the decoration matches the GridLayoutManager's three columns.
        // The two spacings are converted from 12 dp and 9 dp to pixels for the current screen
        // density.
        list1.addItemDecoration(new GridSpacingDecoration(3, QMUIDisplayHelper.dp2px(context, 12), QMUIDisplayHelper.dp2px(context, 9)));
        tabAdapter = new TabAdapter(TabModel.getData());
        list1.setAdapter(tabAdapter);
        // The listener is set after the adapter is attached, so taps made before this point are
        // not delivered.
        tabAdapter.setOnItemClickListener((adapter, view, position) -> onItemSelected(adapter, view, position));
        showBanner(bannerView, bannerView2);
    }
}
