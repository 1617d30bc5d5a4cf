/*
 * Tests the discover tab of MainActivity: a grid of language entries, a video list, MoreActivity
 * with every entry, the ShowActivity detail screen and the SimplePlayer video screen. setUp clicks
 * the discover tab and drains the looper so the fragment is attached, then keeps the view of the
 * fragment tagged "tab1", where the tests find list1 and list2 by id.
 */
package com.lannotro.translate.knine.fragment;

import static android.os.Looper.getMainLooper;
import static com.lannotro.translate.knine.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.lannotro.translate.knine.MainActivity;
import com.lannotro.translate.knine.R;
import com.lannotro.translate.knine.activity.*;
import com.lannotro.translate.knine.base.AppConfig;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class DiscoverJobTest {
    private MainActivity main;
    private View tab;

    @Before
    public void setUp() throws Exception {
        AppConfig.adClosed = true;
        main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_discover).performClick();
        shadowOf(getMainLooper()).idle();
        tab = main.getSupportFragmentManager().findFragmentByTag("tab1").requireView();
    }

    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void gridOfNineAndVideosOpensDetail() throws Exception {
        assertEquals(9, list(tab, R.id.list1).getChildCount());
        assertEquals(4, list(tab, R.id.list2).getChildCount());
        String t = texts(tab);
        // The grid shows nine entries and leaves out the tenth, 葡萄牙语, while the video list shows
        // four items.
        assertTrue(t, t.contains("[英语][日语]") && t.contains("[阿拉伯语][学习视频][英语日常问候]") && !t.contains("葡萄牙语"));
        ImageView icon = list(tab, R.id.list1).getChildAt(8).findViewById(R.id.iv_tab);
        // Icons load asynchronously, so the test waits until the ninth cell has a drawable.
        waitFor(() -> icon.getDrawable() != null);
        list(tab, R.id.list1).getChildAt(4).performClick();
        // The fifth grid cell opens ShowActivity titled 西班牙语.
        assertEquals("西班牙语", text(next(main, ShowActivity.class), R.id.tv_top));
    }

    @Test
    public void allListsEveryEntryAndOpensIt() {
        tab.findViewById(R.id.all).performClick();
        MoreActivity more = next(main, MoreActivity.class);
        RecyclerView all = more.findViewById(R.id.list1);
        // MoreActivity lists all ten entries, and the tenth opens 葡萄牙语.
        assertEquals(10, all.getAdapter().getItemCount());
        all.getChildAt(9).performClick();
        assertEquals("葡萄牙语", text(next(more, ShowActivity.class), R.id.tv_top));
    }

    @Test
    public void detailShowsEntryAndBackCloses() throws Exception {
        // The "type" extra 2 selects the Korean entry, whose greeting, native name, regions and
        // speaker count are shown.
        ShowActivity show = start(ShowActivity.class, new Intent().putExtra("type", 2));
        String t = texts(show.getWindow().getDecorView());
        assertTrue(t, t.contains("[韩语]") && t.contains("[안녕하세요][问候][안녕하세요][本族语名称][한국어]"));
        assertTrue(t, t.contains("[使用地区][韩国、朝鲜]") && t.contains("[使用人数][约8000万人使用]"));
        waitFor(() -> ((ImageView) show.findViewById(R.id.img)).getDrawable() != null);
        show.findViewById(R.id.back).performClick();
        assertTrue(show.isFinishing());
    }

    @Test
    public void videoPlaysAndBackLeavesFullScreen() throws Exception {
        list(tab, R.id.list2).getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        // Robolectric only records the started intent, so the test builds SimplePlayer from that
        // intent itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SimplePlayer.class.getName(), intent.getComponent().getClassName());
        ActivityController<SimplePlayer> c = Robolectric.buildActivity(SimplePlayer.class, intent).setup();
        SimplePlayer p = c.get();
        assertEquals("日语五十音入门", ((QMUITopBarLayout) p.findViewById(R.id.topbar)).getTitleView().getText().toString());
        NiceVideoPlayer player = p.findViewById(R.id.video_player);
        assertTrue(texts(player).contains("[日语五十音入门]"));
        ShadowVideoView vv = shadowOf((VideoView) player.getChildAt(0));
        // The second video plays the raw resource clip_kana and is in START state after setup; the
        // resource itself is not empty.
        assertEquals("android.resource://com.lannotro.translate.knine/raw/clip_kana", vv.getVideoURIString());
        assertEquals(ShadowVideoView.START, vv.getCurrentVideoState());
        assertTrue(p.getResources().openRawResource(p.getResources().getIdentifier("clip_kana", "raw", p.getPackageName())).available() > 0);
        // Every touchable view of the player is clicked in turn.
        for (View b : player.getTouchables()) {
            b.performClick();
        }
        assertTrue(player.b());
        p.onBackPressed();
        // The first back press is taken by the player and does not finish the screen; the top
        // bar's left image does.
        assertFalse(player.b() || p.isFinishing());
        p.findViewById(R.id.top_bar_left_image).performClick();
        assertTrue(p.isFinishing());
        c.pause().stop().destroy();
        // Destroying the activity stops the video view.
        assertEquals(ShadowVideoView.STOP, vv.getCurrentVideoState());
    }
}
