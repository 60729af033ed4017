// Stand-in for HMS Scan Kit's RemoteView: a camera preview through android.hardware.Camera whose
// frames are decoded by ZXing; the torch is the camera's flash mode.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsScan;

import java.io.IOException;

public class RemoteView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final MultiFormatReader reader = new MultiFormatReader();
    private OnResultCallback onResultCallback;
    private Camera camera;

    private RemoteView(Activity activity) {
        super(activity);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        onResultCallback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        SurfaceView preview = new SurfaceView(getContext());
        preview.getHolder().addCallback(this);
        addView(preview);
    }


    /** Opens the camera; without the camera permission it stays closed until the next resume. */
    public void onResume() {
        if (camera != null) {
            return;
        }
        try {
            // Opens the first back-facing camera. Camera.open throws RuntimeException when the
            // camera is busy or not permitted, and then camera stays null.
            camera = Camera.open();
        } catch (RuntimeException e) {
            return;
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    public void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }



    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /** Reads the luminance plane of an NV21 frame; the first code found goes to the callback. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Takes the first width*height bytes as the luminance plane, as NV21 lays them out, with
        // no crop or rotation.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            if (onResultCallback != null) {
                // Fires for every frame that decodes, so a code that stays in view is reported
                // again and again.
                onResultCallback.onResult(new HmsScan[]{new HmsScan(text)});
            }
        } catch (NotFoundException ignored) {
        } finally {
            reader.reset();
        }
    }

    public void switchLight() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(getLightStatus()
                    ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        }
    }

    public boolean getLightStatus() {
        return camera != null
                && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    public static class Builder {

        private Activity context;

        public Builder setContext(Activity activity) {
            context = activity;
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context);
        }
    }
}
