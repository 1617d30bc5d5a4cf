/*
 * Turns base64 text into a Bitmap and writes bitmaps as JPEG files the device gallery can see.
 * saveBitmap names the file by timestamp and picks the route by SDK level. On API 29 and above it
 * inserts a pending MediaStore row and streams into it; below that it writes into the public
 * Pictures folder and asks the media scanner to index the file. Both routes report the outcome as
 * a boolean instead of throwing.
 */
package com.lannotro.translate.knine.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap decoding and saving into the gallery.
 */
public final class ImageUtils {

    private static final String TAG = "ImageUtils";

    private ImageUtils() {
    }

    /** Decodes a base64 picture; throws IllegalArgumentException when it holds none. */
    public static Bitmap base64ToBitmap(String base64) {
        // A null argument does not cause a NullPointerException here; it ends in the same
        // exception as any other undecodable input. Malformed base64 makes Base64.decode throw
        // IllegalArgumentException itself.
        byte[] bytes = Base64.decode(base64 == null ? "" : base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // decodeByteArray returns null rather than throwing when the bytes are not an image, which
        // is turned into the exception.
        if (bitmap == null) {
            throw new IllegalArgumentException("not a picture");
        }
        return bitmap;
    }

    /** Saves the bitmap as a JPEG the gallery can see. Call off the main thread. */
    public static boolean saveBitmap(Context ctx, Bitmap bitmap) {
        if (ctx == null || bitmap == null) {
            return false;
        }
        String name = "translate_" + System.currentTimeMillis() + ".jpg";
        // API 29 brought RELATIVE_PATH and IS_PENDING, so those devices go through the MediaStore,
        // and older ones write the file directly.
        if (Build.VERSION.SDK_INT >= 29) {
            return saveToMediaStore(ctx, bitmap, name);
        }
        return saveToPublicDir(ctx, bitmap, name);
    }

    private static boolean saveToMediaStore(Context ctx, Bitmap bitmap, String name) {
        ContentResolver resolver = ctx.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Places the file in a 九九翻译 subfolder of Pictures.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/九九翻译");
        // IS_PENDING 1 hides the entry from other apps until writing finishes and the flag is set
        // back to 0.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            OutputStream out = resolver.openOutputStream(uri);
            if (out == null) {
                // Removes the empty row so that no blank entry stays in the gallery.
                resolver.delete(uri, null, null);
                return false;
            }
            boolean ok;
            try {
                // Uses quality 90 out of 100. compress returns false if encoding fails, and that
                // value becomes the method's result.
                ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // Closed in finally, so the stream is released even when compress throws.
                out.close();
            }
            ContentValues done = new ContentValues();
            done.put(MediaStore.Images.Media.IS_PENDING, 0);
            // Clearing IS_PENDING publishes the image. This step runs whatever compress returned,
            // and its result is still what the method returns.
            resolver.update(uri, done, null, null);
            return ok;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "saveBitmap failed", e);
            // Deletes the partly written row. A failure in that cleanup is ignored, so the method
            // still returns false.
            if (uri != null) {
                try {
                    resolver.delete(uri, null, null);
                } catch (RuntimeException ignored) {
                    // nothing more to undo
                }
            }
            return false;
        }
    }

    private static boolean saveToPublicDir(Context ctx, Bitmap bitmap, String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Fails at once when the folder is missing and cannot be created. On these older devices,
        // writing here needs storage permission.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return false;
        }
        File file = new File(dir, name);
        boolean ok;
        try (FileOutputStream out = new FileOutputStream(file)) {
            ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "saveBitmap failed", e);
            return false;
        }
        if (ok) {
            // Only a successful compress is scanned, and the scan runs asynchronously with no
            // completion callback.
            MediaScannerConnection.scanFile(ctx, new String[]{file.getAbsolutePath()},
                    new String[]{"image/jpeg"}, null);
        }
        return ok;
    }
}
