/*
 * Queries the device's image, video or audio collection and returns each row as a MediaModel,
 * newest first by date added. The three public loaders differ only in the collection URI and in
 * whether the duration column is read. load runs query on one shared background thread and posts
 * the finished list to the main thread. A missing read permission yields an empty list rather than
 * an exception.
 */
package com.lannotro.translate.knine.language;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.lannotro.translate.knine.entity.MediaModel;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loads images, videos and audio from the MediaStore on a background thread and answers on the
 * main thread, newest first.
 */
public final class MediaLoader {

    private static final String TAG = "MediaLoader";
    /** Video and audio duration column; images have none on older SDKs. */
    private static final String DURATION = MediaStore.Video.VideoColumns.DURATION;
    /**
     * A single worker thread serves every load, so requests run one after another in the order
     * they were submitted.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface LoadCallback {
        void onLoaded(ArrayList<MediaModel> list);
    }

    private MediaLoader() {
    }

    public static void loadImage(Context context, LoadCallback callback) {
        // Images skip the duration column, so each image's MediaModel gets a duration of 0.
        load(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, callback);
    }

    public static void loadVideo(Context context, LoadCallback callback) {
        load(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, callback);
    }

    public static void loadAudio(Context context, LoadCallback callback) {
        load(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, callback);
    }

    private static void load(Context context, final Uri base, final boolean hasDuration,
                             final LoadCallback callback) {
        // Uses the application context so the queued background work does not hold on to an
        // Activity, and falls back to the given context when getApplicationContext returns null.
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<MediaModel> list = query(appContext, base, hasDuration);
                // The list is built off the main thread but handed over on it, so callbacks may
                // touch views directly.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null callback the query still runs, and its result is simply
                        // dropped.
                        if (callback != null) {
                            callback.onLoaded(list);
                        }
                    }
                });
            }
        });
    }

    private static ArrayList<MediaModel> query(Context context, Uri base, boolean hasDuration) {
        ArrayList<MediaModel> list = new ArrayList<>();
        String[] projection;
        if (hasDuration) {
            // Audio and video also read DURATION; the image projection below leaves it out.
            projection = new String[]{
                    MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.SIZE,
                    DURATION
            };
        } else {
            projection = new String[]{
                    MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.SIZE
            };
        }
        Cursor cursor = null;
        try {
            // There is no selection, so every row of the collection is returned, and DATE_ADDED
            // DESC puts the newest first.
            cursor = context.getContentResolver().query(base, projection, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            // The resolver may return a null cursor, and in that case the result is an empty list.
            if (cursor == null) {
                return list;
            }
            // getColumnIndex returns -1 for a missing column, and the reads below then substitute
            // 0 or null instead of throwing.
            int idCol = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            int nameCol = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
            int mimeCol = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
            int sizeCol = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
            int durationCol = hasDuration ? cursor.getColumnIndex(DURATION) : -1;
            while (cursor.moveToNext()) {
                long id = idCol >= 0 ? cursor.getLong(idCol) : 0L;
                // Appends the row id to the collection URI; for example, the images collection
                // with id 42 gives that URI followed by /42. A missing id column falls back to id
                // 0.
                String uri = ContentUris.withAppendedId(base, id).toString();
                String name = nameCol >= 0 ? cursor.getString(nameCol) : null;
                String mime = mimeCol >= 0 ? cursor.getString(mimeCol) : null;
                long size = sizeCol >= 0 ? cursor.getLong(sizeCol) : 0L;
                long duration = durationCol >= 0 ? cursor.getLong(durationCol) : 0L;
                list.add(new MediaModel(id, uri, name, mime, size, duration));
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no permission to read media", e);
            // Drops any rows already read, so callers receive either the full list or an empty
            // one.
            list.clear();
        } finally {
            if (cursor != null) {
                // Closed in finally, so the cursor is freed on every path, including the early
                // return and the permission failure.
                cursor.close();
            }
        }
        return list;
    }
}
