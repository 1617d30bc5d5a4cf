/*
 * Robolectric tests for the quotes tab of MainActivity. They tap list rows, the two "all" buttons
 * and the category dialog, then check the clipboard, the toast and the intent that opens
 * AllActivity with a category index. setUp sets AppConfig.adClosed to true, starts MainActivity
 * and switches to the quotes tab, so every test begins there. The helpers tap and item act on
 * views and the latest dialog. opened and assertCopied read what Robolectric recorded from the tap
 * just before them, so each must follow the click it checks.
 */
package com.lannotro.translate.knine.fragment;

import static com.lannotro.translate.knine.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lannotro.translate.knine.*;
import com.lannotro.translate.knine.activity.AllActivity;
import com.lannotro.translate.knine.base.AppConfig;
import com.lannotro.translate.knine.entity.TextModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class QuotesJobTest {
    MainActivity main;

    @Before
    public void setUp() {
        AppConfig.adClosed = true;
        main = start(MainActivity.class, new Intent());
        tap(main.findViewById(R.id.tab_quotes));
    }

    @Test
    public void tabShowsSixOfEachListAndTapCopies() {
        int[] ids = {R.id.list1, R.id.list2};
        for (int i = 0; i < 2; i++) {
            RecyclerView list = main.findViewById(ids[i]);
            List<String> data = TextModel.getCategory(i);
            assertEquals(6, list.getAdapter().getItemCount());
            // The expected string is the first six entries of the category, each wrapped in
            // brackets and in order. For entries a to f it reads "[a][b][c][d][e][f]", so both the
            // count and the order of the shown rows are checked.
            assertEquals("[" + String.join("][", data.subList(0, 6)) + "]", texts(list));
            // Child 5 is the sixth and last row shown. Its copied text must equal data.get(5), so
            // the row order has to match the list order.
            tap(list.getChildAt(5));
            assertCopied(data.get(5));
        }
    }

    @Test
    public void allButtonsOpenFirstTwoCategories() {
        tap(main.findViewById(R.id.ib_all1));
        // Each opened() call takes the next started intent, so each assertion reads the activity
        // launched by the tap just before it.
        assertEquals(0, opened());
        tap(main.findViewById(R.id.ib_all2));
        assertEquals(1, opened());
    }

    @Test
    public void moreDialogOpensPickedCategoryAndChecksIt() {
        tap(main.findViewById(R.id.more));
        assertEquals("[意境语录][励志语录][情感语录][动漫语录]", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // Row 0 is checked on first open. After row 2 is picked, the reopened dialog must check
        // row 2 and uncheck row 0, so the choice has to outlive the dialog.
        assertTrue(item(0).isChecked());
        tap(item(2));
        assertEquals(2, opened());
        tap(main.findViewById(R.id.more));
        assertTrue(item(2).isChecked() && !item(0).isChecked());
    }

    @Test
    public void allActivityListsCategoryCopiesAndGoesBack() {
        // Category 3 should give the fourth dialog name as title and every entry of
        // TextModel.getDatas3(), not only six rows as on the tab.
        AllActivity.start(main, 3);
        AllActivity all = next(main, AllActivity.class);
        assertEquals("动漫语录", ((QMUITopBarLayout) all.findViewById(R.id.topbar)).getTitleView().getText().toString());
        RecyclerView list = all.findViewById(R.id.list_all);
        List<String> data = TextModel.getDatas3();
        assertEquals(data.size(), list.getAdapter().getItemCount());
        tap(list.getChildAt(1));
        assertCopied(data.get(1));
        tap(all.findViewById(R.id.qmui_topbar_item_left_back));
        assertTrue(all.isFinishing());
    }

    /**
     * Drains the main looper after the click, so dialogs, toasts and activity starts posted by the
     * click are in place before the next assertion.
     */
    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails unless the next started activity is AllActivity. Returns its "category" extra, or -1
     * when the extra is missing.
     */
    int opened() {
        Intent in = shadowOf(main).getNextStartedActivity();
        assertEquals(AllActivity.class.getName(), in.getComponent().getClassName());
        return in.getIntExtra("category", -1);
    }

    /**
     * Requires both the clipboard text and the copy-confirmation toast, so both effects must come
     * from the same tap.
     */
    static void assertCopied(String text) {
        ClipboardManager cm = App.getContext().getSystemService(ClipboardManager.class);
        assertEquals(text, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Finds the label carrying the category name in the latest dialog and returns its parent, the
     * menu row that holds the checked state. An index error is thrown if no label has that name.
     */
    static QMUIDialogMenuItemView item(int i) {
        ArrayList<View> out = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(out, TextModel.CATEGORY_NAMES[i], View.FIND_VIEWS_WITH_TEXT);
        return (QMUIDialogMenuItemView) out.get(0).getParent();
    }
}
