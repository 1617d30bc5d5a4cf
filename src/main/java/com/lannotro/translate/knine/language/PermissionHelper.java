/*
 * Funnels every runtime permission request, whether it comes from a Fragment or an Activity, into
 * the same library call. The two answer methods of the result listener turn its outcome into
 * either onGranted or a refusal toast.
 */
package com.lannotro.translate.knine.language;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.List;

import f.c.a.d_2;
import f.c.a.j_2;

/**
 * Runtime permission requests through the permission library.
 */
public final class PermissionHelper {

    /** Called once every requested permission is granted. */
    public interface PermissionCallback {
        void onGranted();
    }

    private PermissionHelper() {
    }

    public static void requestPermissions(Fragment fragment, PermissionCallback cb, String... permissions) {
        // The fragment must be attached, because requireActivity throws IllegalStateException
        // otherwise.
        requestPermissions(fragment.requireActivity(), cb, permissions);
    }

    /**
     * Single-permission form that delegates to the varargs overload with one element.
     */
    public static void requestPermission(Activity activity, PermissionCallback cb, String permission) {
        requestPermissions(activity, cb, permission);
    }

    public static void requestPermissions(final Activity activity, final PermissionCallback cb,
                                          String... permissions) {
        j_2.o(activity).g(permissions).h(new d_2() {
            @Override
            public void a(List<String> granted, boolean all) {
                // onGranted fires only when the all flag is true, so a partial grant calls
                // nothing, and a null callback is tolerated.
                if (all && cb != null) {
                    cb.onGranted();
                }
            }

            @Override
            public void b(List<String> denied, boolean never) {
                // Every denial shows the same toast. When never is set and the denied list is not
                // null, the denied names are passed on as a String array.
                Toast.makeText(activity, "权限被拒绝，无法使用该功能", Toast.LENGTH_SHORT).show();
                if (never && denied != null) {
                    j_2.l(activity, denied.toArray(new String[0]));
                }
            }
        });
    }
}
