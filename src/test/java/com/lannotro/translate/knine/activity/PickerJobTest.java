/*
 * Tests the media picker against a fake MediaStore registered under the "media" authority: image
 * queries return two rows, b.jpg with id 2 then a.jpg with id 1, and every other query returns an
 * empty cursor. open builds the activity from a PickerMediaParameter of type, maximum and minimum
 * plus a preselected list, and keeps the controller in ctl, so the helpers and lifecycle steps act
 * on the latest instance. The helpers read the grid through ctl: item looks up a cell by adapter
 * position, on reports whether its check mark is shown, and tap clicks a cell.
 */
package com.lannotro.translate.knine.activity;

import static android.app.AppOpsManager.*;
import static com.lannotro.translate.knine.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.database.*;
import android.net.Uri;
import android.view.View;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.*;
import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.base.AppConfig;
import com.lannotro.translate.knine.entity.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PickerJobTest {
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<PickerMediaActivity> ctl;

    @Before
    public void setUp() {
        AppConfig.adClosed = true;
        // MediaStore: two images, no videos, no audio
        ShadowContentResolver.registerProviderInternal("media", new FileProvider() {
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(new String[]{"_id", "_display_name"});
                if (u.getPath().contains("images")) {
                    // Rows are added as id 2 then id 1, so position 0 is b.jpg with id 2 and
                    // position 1 is a.jpg with id 1.
                    c.addRow(new Object[]{2, "b.jpg"});
                    c.addRow(new Object[]{1, "a.jpg"});
                }
                return c;
            }
        });
    }

    PickerMediaActivity open(int type, int max, int min, MediaModel... pre) {
        Intent i = new Intent(app, PickerMediaActivity.class)
                .putExtra("PickerMediaOptions", new PickerMediaParameter(type, max, min))
                .putParcelableArrayListExtra("PickerMedia", new ArrayList<>(Arrays.asList(pre)));
        return (ctl = Robolectric.buildActivity(PickerMediaActivity.class, i).setup()).get();
    }

    /**
     * The id is part of the content URI, so img(1) matches the cell at position 1, and the result
     * list can be compared by value.
     */
    static MediaModel img(int id) { return new MediaModel(id, "content://media/external/images/media/" + id, "", "", 0, 0); }

    String shown() { return texts(ctl.get().getWindow().getDecorView()); }

    /**
     * Loading is complete once the window text lists both names in the provider's order.
     */
    void loaded() throws Exception { waitFor(() -> shown().contains("[b.jpg][a.jpg]")); }

    RecyclerView grid() { return ctl.get().findViewById(R.id.recyclerPickerMedia); }

    View item(int pos) { return grid().findViewHolderForAdapterPosition(pos).itemView; }

    void tap(int pos) throws Exception { item(pos).performClick(); waitFor(() -> true); }

    boolean on(int pos) { return item(pos).findViewById(R.id.iv_media_check).isShown(); }

    String toast() { return ShadowToast.getTextOfLatestToast(); }

    /**
     * Sets the all-files access app op for this app's uid and package; the picker checks it before
     * it queries the media provider.
     */
    void allFiles(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    @Test
    public void loadsItsTypeIntoGrid() throws Exception {
        open(1, 9, 1);
        loaded();
        // Type 1 is images and shows them in a four-column grid; type 2 finds no rows and shows
        // the "暂无视频" empty text.
        assertEquals(4, ((GridLayoutManager) grid().getLayoutManager()).getSpanCount());
        open(2, 9, 1);
        waitFor(() -> shown().contains("暂无视频"));
    }

    @Test
    public void tapsToggleUpToMax() throws Exception {
        // With a maximum of 1 and img(1) preselected, position 1 starts checked; tapping position
        // 0 is refused with "最多1张图片", and only after position 1 is unchecked can position 0 be
        // checked.
        open(1, 1, 1, img(1));
        loaded();
        assertTrue(on(1));
        tap(0);
        assertEquals("最多1张图片", toast());
        assertFalse(on(0));
        tap(1);
        tap(0);
        assertTrue(on(0));
        assertFalse(on(1));
    }

    @Test
    public void confirmChecksCountReturnsSelection() throws Exception {
        // A minimum of 2 gives three outcomes: with nothing chosen, "请选择图片"; with one, "最少2张图片"
        // and the screen stays open; with two, result code 1000.
        PickerMediaActivity a = open(1, 9, 2);
        loaded();
        View ok = a.findViewById(R.id.top_bar_right_text);
        ok.performClick();
        assertEquals("请选择图片", toast());
        tap(1);
        ok.performClick();
        assertEquals("最少2张图片", toast());
        assertFalse(a.isFinishing());
        tap(0);
        ok.performClick();
        assertEquals(1000, shadowOf(a).getResultCode());
        // The result follows the order of the taps, id 1 and then id 2, and is stored under the
        // "PickerMediaOptions" key.
        assertEquals(Arrays.asList(img(1), img(2)), shadowOf(a).getResultIntent().getExtras().get("PickerMediaOptions"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void deniedOpensSettingsLoadsOnReturn() throws Exception {
        allFiles(MODE_IGNORED);
        PickerMediaActivity a = open(1, 9, 1);
        // Without all-files access the grid shows the denial message and a "去授权" button, which
        // opens the system all-files access settings.
        waitFor(() -> shown().contains("[未授予访问存储权限，无法访问本地图片！][去授权]"));
        a.findViewById(R.id.empty_view_button).performClick();
        assertEquals(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                shadowOf(a).getNextStartedActivity().getAction());
        // Returning with access still denied leaves the grid empty; after access is granted, the
        // next resume loads both images.
        ctl.pause().stop().restart().start().resume();
        waitFor(() -> true);
        assertFalse(shown().contains("b.jpg"));
        allFiles(MODE_ALLOWED);
        ctl.pause().stop().restart().start().resume();
        loaded();
    }
}
