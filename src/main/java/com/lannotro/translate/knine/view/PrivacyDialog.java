/*
 * Shows a consent dialog until the user agrees, and remembers the agreement in a private
 * SharedPreferences file. showPrivacy checks the stored flag first, and only the positive button
 * writes it, so refusing makes the dialog appear again on the next call.
 */
package com.lannotro.translate.knine.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

/**
 * The consent dialog shown until the user agrees once.
 */
public class PrivacyDialog {
    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * Returns true while the user has not agreed yet, after showing the dialog.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // If the user has already agreed, no dialog is shown and false comes back, so the caller
        // can carry on at once.
        if (prefs.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        // The dialog cannot be cancelled, so Back or a tap outside cannot dismiss it without a
        // choice.
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("感谢您使用本应用！请您在使用前仔细阅读《用户协议》与《隐私政策》，"
                        + "您可在“我的”页面随时查看。点击“同意”即表示您已阅读并同意上述内容。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // apply updates the in-memory value at once and writes to disk later. The flag
                    // is therefore set before the listener runs, and a call to showPrivacy from
                    // the listener already returns false.
                    prefs.edit().putBoolean(KEY_AGREED, true).apply();
                    listener.onPositiveClick();
                })
                .setNegativeButton("不同意", (dialog, which) -> listener.onNegtiveClick())
                .show();
        // True means the dialog is showing and the user's choice will arrive through the listener,
        // not through this return value.
        return true;
    }
}
