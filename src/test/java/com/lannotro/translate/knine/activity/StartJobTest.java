package com.lannotro.translate.knine.activity;

import static com.lannotro.translate.knine.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lannotro.translate.knine.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    @Before
    public void setUp() throws Exception {
        useServer();
    }

    @Test
    public void firstStartFollowsEveryScreen() throws Exception {
        StartActivity start = start(StartActivity.class, new Intent());
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LauncherActivity launcher = next(start, LauncherActivity.class);
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        MainActivity main = next(launcher, MainActivity.class);
        System.out.println(texts(main.getWindow().getDecorView()));
        for (int id : new int[]{com.lannotro.translate.knine.R.id.tab_discover, com.lannotro.translate.knine.R.id.tab_quotes, com.lannotro.translate.knine.R.id.tab_mine, com.lannotro.translate.knine.R.id.tab_translate}) {
            main.findViewById(id).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println(texts(main.getWindow().getDecorView()));
        }
    }
}
