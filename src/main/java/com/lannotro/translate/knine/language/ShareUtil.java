/*
 * Wraps text in a text/plain ACTION_SEND intent and opens it through a chooser titled 分享到.
 */
package com.lannotro.translate.knine.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Shares plain text through the system chooser.
 */
public final class ShareUtil {

    private ShareUtil() {
    }

    public static void share(Context ctx, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, "分享到");
        // A context that is not an Activity has no task to start into, so it needs
        // FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(ctx instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(chooser);
    }
}
