/*
 * Opens the back camera, streams its preview into a TextureView and saves each capture as a JPEG
 * file, handing the file path to a listener. start opens the camera and begins the preview either
 * at once or when the surface becomes available. takePicture triggers a capture, and onJpeg writes
 * the bytes through writeFile and delivers the path on the main thread. The camera field and the
 * takingPicture flag are shared by these calls, and release frees the camera so that a later start
 * opens it again.
 */
package com.lannotro.translate.knine.language;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Back camera preview on a TextureView and JPEG capture, using the legacy android.hardware.Camera.
 * If the camera cannot be opened every method does nothing.
 */
@SuppressWarnings("deprecation")
public class CameraController {

    private static final String TAG = "CameraController";

    public interface PictureCallback {
        void onPictureTaken(String filePath);
    }

    private final Activity activity;
    private final TextureView textureView;
    /**
     * Bound to the main looper so that a picture result arriving on another thread can be posted
     * to the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private PictureCallback pictureCallback;
    /**
     * Blocks a second takePicture while a capture is in flight. It is cleared when the JPEG
     * arrives, when takePicture throws and in release.
     */
    private boolean takingPicture;

    public CameraController(Activity activity, TextureView textureView) {
        this.activity = activity;
        this.textureView = textureView;
    }

    public void start() {
        // Repeated start calls reuse the camera that is already open instead of opening a second
        // one.
        if (camera == null) {
            try {
                // Opens the first back-facing camera. It throws RuntimeException when the camera
                // is in use or cannot be connected, which leaves camera null so the other methods
                // return without doing anything.
                camera = Camera.open();
            } catch (RuntimeException e) {
                Log.e(TAG, "cannot open camera", e);
                camera = null;
            }
        }
        if (camera == null || textureView == null) {
            return;
        }
        try {
            // Turns the preview a fixed 90 degrees whatever the device rotation. If this fails, it
            // is only logged and the preview shows unrotated.
            camera.setDisplayOrientation(90);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot set display orientation", e);
        }
        // The listener covers the case where the surface is not ready yet, so the preview starts
        // once onSurfaceTextureAvailable fires.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                startPreview(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (camera != null) {
                    try {
                        camera.stopPreview();
                    } catch (RuntimeException e) {
                        Log.w(TAG, "stopPreview failed", e);
                    }
                }
                // Returning true tells the TextureView to release the SurfaceTexture itself after
                // the preview has been stopped.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // When the surface already exists, onSurfaceTextureAvailable will not fire for it, so the
        // preview has to be started here.
        if (textureView.isAvailable() && textureView.getSurfaceTexture() != null) {
            startPreview(textureView.getSurfaceTexture());
        }
    }

    /**
     * Shared by the immediate path and the listener path. Any failure is only logged, which leaves
     * the camera open but without a preview.
     */
    private void startPreview(SurfaceTexture surface) {
        if (camera == null || surface == null) {
            return;
        }
        try {
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot start preview", e);
        }
    }

    public void setPictureCallback(PictureCallback cb) {
        this.pictureCallback = cb;
    }

    public void setFlashEnabled(boolean on) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            // Torch mode keeps the flash lit continuously rather than firing only at capture. A
            // device that rejects the mode throws from setParameters, which is logged and ignored.
            params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot set flash mode", e);
        }
    }

    public void takePicture() {
        if (camera == null || takingPicture) {
            return;
        }
        // Set before the call, so a tap that arrives during the capture is dropped by the guard
        // above.
        takingPicture = true;
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    onJpeg(data);
                }
            });
        } catch (RuntimeException e) {
            Log.e(TAG, "takePicture failed", e);
            // Reset here because no JPEG callback comes when takePicture throws; without this
            // reset, every later capture would be refused.
            takingPicture = false;
        }
    }

    private void onJpeg(byte[] data) {
        // A null data array skips writing and is handled the same way as a failed write.
        final String path = data == null ? null : writeFile(data);
        // Cleared before the result is delivered, so the listener may start another capture
        // straight away.
        takingPicture = false;
        // The legacy camera stops its preview after a capture, so the preview is restarted only
        // when saving failed; after a successful save it stays stopped.
        if (path == null) {
            // Let the user try again.
            if (camera != null) {
                try {
                    camera.startPreview();
                } catch (RuntimeException e) {
                    Log.w(TAG, "cannot restart preview", e);
                }
            }
            return;
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                // The callback is read when the runnable executes, so if it is replaced or cleared
                // before delivery, the newer value is the one used.
                PictureCallback cb = pictureCallback;
                if (cb != null) {
                    cb.onPictureTaken(path);
                }
            }
        };
        // Runs at once when already on the main thread and is posted otherwise, so the listener is
        // always called on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            mainHandler.post(deliver);
        }
    }

    private String writeFile(byte[] data) {
        // Uses the app-specific pictures folder, which needs no storage permission, and falls back
        // to the internal cache when external storage is unavailable.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
            return null;
        }
        // The file is named by the millisecond timestamp, in the form IMG_<millis>.jpg.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "cannot write picture", e);
            return null;
        }
    }

    /**
     * Stops the preview before releasing the camera. Afterwards camera is null, so the other
     * methods do nothing until start opens a new camera.
     */
    public void release() {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (RuntimeException e) {
            Log.w(TAG, "stopPreview failed", e);
        }
        camera.release();
        camera = null;
        // Clearing the flag keeps a capture that release interrupted from blocking captures after
        // the next start.
        takingPicture = false;
    }
}
