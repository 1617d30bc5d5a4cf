/*
 * Tab host screen: the four bottom-bar labels each call selectTab with their index. selectTab
 * creates a tab's fragment the first time it is chosen and tags it "tab" plus the index. After
 * that it only shows or hides fragments, so each tab keeps its state while the user switches. The
 * selected label is tinted with tab_selected and the others with tab_normal.
 */
package com.lannotro.translate.knine;

import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lannotro.translate.knine.base.BaseActivity;
import com.lannotro.translate.knine.fragment.SettingFragment;
import com.lannotro.translate.knine.fragment.Tab2Frament;
import com.lannotro.translate.knine.fragment.Tab3Frament;
import com.lannotro.translate.knine.fragment.TranslateFragment;

/**
 * Hosts the four tabs (翻译, 发现, 语录, 我的), switched by the bottom bar.
 */
public class MainActivity extends BaseActivity {
    private TextView[] tabs;
    /**
     * Starts at -1 so the first selectTab(0) from initView is not skipped by the same-tab check.
     */
    private int current = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        tabs = new TextView[]{findViewById(R.id.tab_translate), findViewById(R.id.tab_discover),
                findViewById(R.id.tab_quotes), findViewById(R.id.tab_mine)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> selectTab(index));
        }
        selectTab(0);
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 1:
                return new Tab2Frament();
            case 2:
                return new Tab3Frament();
            case 3:
                return new SettingFragment();
            default:
                return new TranslateFragment();
        }
    }

    /**
     * Tapping the tab that is already selected does nothing. For any other index, the fragment at
     * that index is added or shown and every other existing tab fragment is hidden, all in one
     * transaction.
     */
    private void selectTab(int index) {
        if (index == current) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // The tag lookup also finds fragments that the FragmentManager restored after
            // recreation. Because current starts again at -1, selectTab(0) shows tab 0 and hides
            // any restored tab fragment.
            Fragment fragment = manager.findFragmentByTag("tab" + i);
            if (i == index) {
                if (fragment == null) {
                    // Created only on first selection. Indexes other than 1 to 3 fall through to
                    // the translate tab in createTab.
                    transaction.add(R.id.main_container, createTab(i), "tab" + i);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            // Colours are reset on every loop pass, so exactly one label carries the selected
            // colour.
            tabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.tab_selected : R.color.tab_normal));
        }
        // commitNow applies the transaction at once. The next tap's findFragmentByTag then sees
        // this fragment; with a queued commit a quick second tap could add a second copy.
        transaction.commitNow();
        current = index;
    }
}
