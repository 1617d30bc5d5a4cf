/*
 * Builds the settings screen: it sets the top bar title, shows the notice toggle icon only for the
 * vivo channel, and routes clicks on four views through viewClick. The toggle state lives in
 * AdManager2. isNoticeOn reads it and setNoticeOn writes it, so the icon chosen in initView and
 * the icon swapped on each click both follow that stored flag.
 */
package com.lannotro.translate.knine.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.activity.FeedbackActivity;
import com.lannotro.translate.knine.activity.PrivacyActivity;
import com.lannotro.translate.knine.base.BaseFragment;
import com.lannotro.translate.knine.base.AdManager2;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initView() {
        topBar.setTitle("我的");
        // Picks the open or closed icon from the stored flag, so the screen matches whatever state
        // was saved before.
        qib_user_notice.setImageResource(AdManager2.isNoticeOn()?R.mipmap.icon_set_notice_open:R.mipmap.icon_set_notice_close);
        // Hides the toggle with GONE, so it takes no space, unless the channel string resource is
        // exactly "vivo"; the comparison is case-sensitive.
        qib_user_notice.setVisibility(getString(R.string.channel).equals("vivo")?View.VISIBLE:View.GONE);
    }

    @OnClick({R.id.qib_user_notice, R.id.feedback, R.id.policy, R.id.layoutPrivacy})
    public void viewClick(View v){
        switch (v.getId()){
            // Both privacy entries open PrivacyActivity and are told apart by the integer:
            // layoutPrivacy passes 0 and policy passes 1.
            case R.id.layoutPrivacy:
                PrivacyActivity.start(getContext(),0);
                break;
            case R.id.policy:
                PrivacyActivity.start(getContext(), 1);
                break;
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.qib_user_notice:
                // The icon, the stored flag and the toast change together. A tap while the flag is
                // true sets the closed icon, stores false and shows the off message.
                if (AdManager2.isNoticeOn()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdManager2.setNoticeOn(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdManager2.setNoticeOn(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
