// Stand-in for the XXPermissions library: checks and requests permissions through the platform.
// "android.permission.MANAGE_EXTERNAL_STORAGE" is special: on SDK >= 30 it means
// Environment.isExternalStorageManager(); below 30 it means READ + WRITE_EXTERNAL_STORAGE.
package f.c.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class j_2 {

    private static final String MANAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final AtomicInteger KEYS = new AtomicInteger();

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private j_2(Activity activity) {
        this.activity = activity;
    }

    public static j_2 o(Activity activity) {
        return new j_2(activity);
    }

    public j_2 g(String... perms) {
        if (perms != null) {
            for (String p : perms) {
                if (p != null && !permissions.contains(p)) {
                    permissions.add(p);
                }
            }
        }
        return this;
    }

    public void h(final d_2 callback) {
        final List<String> all = new ArrayList<>(permissions);
        if (d(activity, all.toArray(new String[0]))) {
            callback.a(all, true);
            return;
        }
        LinkedHashSet<String> runtime = new LinkedHashSet<>();
        for (String p : all) {
            if (held(activity, p)) {
                continue;
            }
            // On SDK 30 and up the all-files permission is never requested here, so answer()
            // reports it as denied with never = true; the library instead opens the all-files
            // access settings page and waits for the user.
            if (MANAGE.equals(p)) {
                if (Build.VERSION.SDK_INT < 30) {
                    addIfMissing(activity, runtime, READ);
                    addIfMissing(activity, runtime, WRITE);
                }
            } else {
                runtime.add(p);
            }
        }
        // With no runtime permission left to ask, or an activity that is not a ComponentActivity,
        // the callback gets the current state without any prompt, whereas the library also prompts
        // from other activities.
        if (runtime.isEmpty() || !(activity instanceof ComponentActivity)) {
            answer(all, callback);
            return;
        }
        final String key = "f.c.a.j_2#" + KEYS.incrementAndGet();
        final Object[] holder = new Object[1];
        ActivityResultLauncher<String[]> launcher = ((ComponentActivity) activity)
                .getActivityResultRegistry()
                .register(key, new ActivityResultContracts.RequestMultiplePermissions(),
                        new ActivityResultCallback<Map<String, Boolean>>() {
                            @Override
                            public void onActivityResult(Map<String, Boolean> result) {
                                Object l = holder[0];
                                if (l instanceof ActivityResultLauncher) {
                                    ((ActivityResultLauncher<?>) l).unregister();
                                }
                                answer(all, callback);
                            }
                        });
        holder[0] = launcher;
        launcher.launch(runtime.toArray(new String[0]));
    }

    public static boolean d(Context ctx, String... perms) {
        if (perms == null) {
            return true;
        }
        for (String p : perms) {
            if (!held(ctx, p)) {
                return false;
            }
        }
        return true;
    }

    public static void l(Activity activity, String... perms) {
        boolean manage = false;
        if (perms != null) {
            for (String p : perms) {
                if (MANAGE.equals(p)) {
                    manage = true;
                }
            }
        }
        Uri data = Uri.parse("package:" + activity.getPackageName());
        Intent intent;
        if (manage && Build.VERSION.SDK_INT >= 30) {
            intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, data);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, data);
        }
        activity.startActivity(intent);
    }

    private void answer(List<String> all, d_2 callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String p : all) {
            if (held(activity, p)) {
                granted.add(p);
                continue;
            }
            denied.add(p);
            if (MANAGE.equals(p)) {
                if (Build.VERSION.SDK_INT >= 30) {
                    never = true;
                } else if (neverAsk(READ) || neverAsk(WRITE)) {
                    never = true;
                }
            } else if (neverAsk(p)) {
                never = true;
            }
        }
        // Only one callback runs. After a partial grant, only b() is called and the granted ones
        // are not reported, whereas the library calls onGranted with all = false as well as
        // onDenied.
        if (denied.isEmpty()) {
            callback.a(granted, true);
        } else {
            callback.b(denied, never);
        }
    }

    private boolean neverAsk(String p) {
        return !held(activity, p)
                && Build.VERSION.SDK_INT >= 23
                && !activity.shouldShowRequestPermissionRationale(p);
    }

    private static void addIfMissing(Context ctx, LinkedHashSet<String> set, String p) {
        if (!granted(ctx, p)) {
            set.add(p);
        }
    }

    private static boolean held(Context ctx, String p) {
        if (MANAGE.equals(p)) {
            if (Build.VERSION.SDK_INT >= 30) {
                return storageManager();
            }
            return granted(ctx, READ) && granted(ctx, WRITE);
        }
        return granted(ctx, p);
    }

    private static boolean storageManager() {
        try {
            return Environment.isExternalStorageManager();
        } catch (RuntimeException e) {
            // no primary external dir known (e.g. Robolectric): ask with the storage directory
            return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
        }
    }

    private static boolean granted(Context ctx, String p) {
        return ContextCompat.checkSelfPermission(ctx, p) == PackageManager.PERMISSION_GRANTED;
    }
}
