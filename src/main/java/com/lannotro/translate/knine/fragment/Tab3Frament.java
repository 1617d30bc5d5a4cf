/*
 * Shows two short text lists, the first six items of each TextModel data set, plus buttons that
 * open AllActivity either directly or through a category dialog. Click handlers only store the
 * choice in clickedId or selectedText and then call scheduleLazyLoad. lazyLoad posts a task onto
 * list1 that opens the requested screen or copies the chosen text, and then resets clickedId.
 */
package com.lannotro.translate.knine.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lannotro.translate.knine.App;
import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.activity.AllActivity;
import com.lannotro.translate.knine.adapter.TextAdapter;
import com.lannotro.translate.knine.common.BaseLazyFragment;
import com.lannotro.translate.knine.entity.TextModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class Tab3Frament extends BaseLazyFragment {
  @BindView(R.id.list1)
  RecyclerView list1;
  @BindView(R.id.list2)
  RecyclerView list2;
  @BindView(R.id.more)
  QMUIAlphaImageButton more;
  private TextAdapter wordAdapter;
  private TextAdapter sentenceAdapter;
  /**
   * Holds the id of the last tapped button, or -1 when no button tap is pending.
   */
  private int clickedId = -1;
  /**
   * Index of the last category picked, used to pre-check the same entry when the dialog opens
   * again; it starts at the first entry.
   */
  private int selectedCategory = 0;
  private String selectedText;

  public void showCategoryDialog(View view) {
    // The entry order gives the index passed to AllActivity, so picking the third entry opens it
    // with 2.
    String[] categories = { "意境语录", "励志语录", "情感语录", "动漫语录" };
    QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(context);
    builder.addItems(categories, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        selectedCategory = which;
        AllActivity.start(context, which);
        dialog.dismiss();
      }
    });
    // Must be set before show, so the dialog opens with the stored index already checked.
    builder.setCheckedIndex(selectedCategory);
    builder.show();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_tab3;
  }

  @Override
  protected void initView() {
    list1.setLayoutManager(new LinearLayoutManager(getContext()));
    // Both lists take subList(0, 6), so each TextModel source must hold at least six items or an
    // IndexOutOfBoundsException is thrown.
    wordAdapter = new TextAdapter(TextModel.getDatas().subList(0, 6));
    list1.setAdapter(wordAdapter);

    wordAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        selectedText = wordAdapter.getItem(position);
        scheduleLazyLoad();
      }
    });

    list2.setLayoutManager(new LinearLayoutManager(getContext()));
    sentenceAdapter = new TextAdapter(TextModel.getDatas1().subList(0, 6));
    list2.setAdapter(sentenceAdapter);
    sentenceAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        selectedText = sentenceAdapter.getItem(position);
        scheduleLazyLoad();
      }
    });
  }

  @OnClick({R.id.more, R.id.ib_all1, R.id.ib_all2})
  public void onClick(View v) {
    clickedId = v.getId();
    scheduleLazyLoad();
  }

  @Override
  protected void lazyLoad() {
    list1.post(new Runnable() {
      @Override
      public void run() {
        // A pending button id takes priority over a selected text, so the text is copied only when
        // no button tap is waiting.
        if (clickedId != -1) {
          switch (clickedId) {
          case R.id.more:
            showCategoryDialog(more);
            break;
          case R.id.ib_all1:
            // The two all buttons use indices 0 and 1, the same values as the first two dialog
            // entries.
            AllActivity.start(context, 0);
            break;
          case R.id.ib_all2:
            AllActivity.start(context, 1);
            break;
          }
        } else if (!TextUtils.isEmpty(selectedText)) {
          App.getContext().copyText(selectedText);
        }
        // Only clickedId is reset here; selectedText keeps the text of the last tapped item across
        // runs.
        clickedId = -1;
      }
    });
  }
}
