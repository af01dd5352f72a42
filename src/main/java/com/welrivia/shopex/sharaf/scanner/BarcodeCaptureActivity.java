package com.welrivia.shopex.sharaf.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.List;

/**
 * Barcode scanner, started for result by WebHomeActivity.showScanActivity(). Shows the camera
 * preview full screen with a close button, reads each NV21 preview frame with ZXing and, on the
 * first code found, returns RESULT_OK with the decoded text in the String extra "brlink".
 * The close button, back, or a camera that cannot be opened end it with RESULT_CANCELED.
 * The caller asks for the camera permission before starting it.
 *
 * Uses android.hardware.Camera. Preview callbacks arrive on the thread that opened the camera
 * (the main thread here) and are decoded right there, one frame at a time.
 */
public class BarcodeCaptureActivity extends Activity implements SurfaceHolder.Callback,
        Camera.PreviewCallback {

    private static final String EXTRA_BARCODE = "brlink";

    private SurfaceView previewView;
    private Camera camera;
    private int cameraId = -1;
    private int previewWidth;
    private int previewHeight;
    private boolean hasSurface = false;
    private boolean previewing = false;
    private boolean resultSent = false;
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        previewView = new SurfaceView(this);
        root.addView(previewView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageButton closeButton = new ImageButton(this);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setContentDescription(getString(android.R.string.cancel));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END);
        closeParams.setMargins(margin, margin, margin, margin);
        root.addView(closeButton, closeParams);

        setContentView(root);
        previewView.getHolder().addCallback(this);
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resultSent) {
            return;
        }
        if (!startCamera()) {
            cancel();
        }
    }

    @Override
    protected void onPause() {
        stopCamera();
        super.onPause();
    }

    /**
     * Opens the first back-facing camera (or whatever Camera.open() gives when the cameras cannot
     * be listed), sets it up and starts the preview once the surface exists. Returns false when no
     * camera could be opened.
     */
    private boolean startCamera() {
        if (camera != null) {
            return true;
        }
        try {
            camera = openBackCamera();
        } catch (RuntimeException e) {
            e.printStackTrace();
            camera = null;
        }
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // Keep the camera's own settings.
            e.printStackTrace();
        }
        try {
            // NV21 is the default preview format; its first width*height bytes are the Y plane.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            setDisplayOrientation();
            camera.setPreviewCallback(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
            stopCamera();
            return false;
        }
        if (hasSurface) {
            startPreview(previewView.getHolder());
        }
        return true;
    }

    private Camera openBackCamera() {
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                return Camera.open(i);
            }
        }
        if (count > 0) {
            cameraId = 0;
            return Camera.open(0);
        }
        cameraId = -1;
        return Camera.open();
    }

    /**
     * Turns the preview upright for the current screen rotation when the camera's mounting is
     * known.
     */
    private void setDisplayOrientation() {
        if (cameraId < 0) {
            return;
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int degrees = 0;
            switch (getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
                default: break;
            }
            int result;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (360 - (info.orientation + degrees) % 360) % 360;
            } else {
                result = (info.orientation - degrees + 360) % 360;
            }
            camera.setDisplayOrientation(result);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void stopCamera() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewCallback(null);
            if (previewing) {
                camera.stopPreview();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        previewing = false;
        camera.release();
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        if (camera != null && previewing) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            previewing = false;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (resultSent || data == null || previewWidth <= 0 || previewHeight <= 0
                || data.length < previewWidth * previewHeight) {
            return;
        }
        Result result = decode(data, previewWidth, previewHeight);
        if (result != null && result.getText() != null) {
            returnBarcode(result.getText());
        }
    }

    /**
     * Reads the frame as it comes from the sensor and, failing that, turned a quarter, since a
     * barcode held level in a portrait screen lies across a landscape frame.
     */
    private Result decode(byte[] nv21, int width, int height) {
        Result result = decodeLuminance(new PlanarYUVLuminanceSource(nv21, width, height,
                0, 0, width, height, false));
        if (result == null) {
            byte[] rotated = rotateLuminance(nv21, width, height);
            result = decodeLuminance(new PlanarYUVLuminanceSource(rotated, height, width,
                    0, 0, height, width, false));
        }
        return result;
    }

    private Result decodeLuminance(PlanarYUVLuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /**
     * The Y plane turned 90 degrees clockwise: the result is height wide and width high.
     */
    private static byte[] rotateLuminance(byte[] nv21, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + (height - 1 - y)] = nv21[y * width + x];
            }
        }
        return rotated;
    }

    private void returnBarcode(String text) {
        resultSent = true;
        stopCamera();
        Intent data = new Intent();
        data.putExtra(EXTRA_BARCODE, text);
        setResult(RESULT_OK, data);
        finish();
    }

    private void cancel() {
        resultSent = true;
        stopCamera();
        setResult(RESULT_CANCELED);
        finish();
    }
}
