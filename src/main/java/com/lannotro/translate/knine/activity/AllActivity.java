/*
 * Shows every sentence of one category. The category index arrives as an Intent extra. It selects
 * the title from TextModel.CATEGORY_NAMES and the list from TextModel.getCategory. Tapping a row
 * copies that sentence through App.copyText.
 */
package com.lannotro.translate.knine.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannotro.translate.knine.App;
import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.adapter.TextAdapter;
import com.lannotro.translate.knine.base.BaseActivity;
import com.lannotro.translate.knine.entity.TextModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * The whole list of one sentence category; a tap copies the sentence.
 */
public class AllActivity extends BaseActivity {

    /**
     * Use this to open the screen: it stores the category index under the extra key "category",
     * which initView reads back.
     */
    public static void start(Context context, int category) {
        Intent intent = new Intent(context, AllActivity.class);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all;
    }

    @Override
    protected void initView() {
        // A missing extra gives 0, the first category. The value must be a valid index into
        // CATEGORY_NAMES, or the next line throws.
        int category = getIntent().getIntExtra("category", 0);
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle(TextModel.CATEGORY_NAMES[category]);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.list_all);
        list.setLayoutManager(new LinearLayoutManager(this));
        TextAdapter adapter = new TextAdapter(TextModel.getCategory(category));
        // The item is taken from the adapter by the tapped position. App.getContext() must already
        // be set, which happens in App.onCreate.
        adapter.setOnItemClickListener((a, view, position) -> App.getContext().copyText(adapter.getItem(position)));
        list.setAdapter(adapter);
    }
}
