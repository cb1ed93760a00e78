/*
 * Stand-in for the BGA QRCode library's cn.bingoogolapple.qrcode.core.QRCodeView (not served), a
 * camera preview that decodes barcodes. There is no camera here: the stand-in camera's picture is
 * the image file named by the system property "camera.stub.image". While spotting, it decodes that
 * picture with com.google.zxing:core on a background thread every FRAME_INTERVAL_MS, as a camera
 * decodes its frames, and reports the first code found on the main thread; spotting then stops
 * until startSpot is called again. With no such file, startCamera reports
 * onScanQRCodeOpenCameraError. There is no flashlight.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class QRCodeView extends FrameLayout {

    public static final String IMAGE_PROPERTY = "camera.stub.image";
    private static final long FRAME_INTERVAL_MS = 300;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Delegate delegate;
    private BarcodeType barcodeType;
    private boolean cameraOpen;
    private boolean spotting;
    // Bumped by every start and stop of spotting, so a frame decoded for an earlier round is dropped.
    private int spotRound;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The format list is for custom types; none of the types here uses it.
     */
    public void setType(BarcodeType barcodeType, List<?> formatList) {
        this.barcodeType = barcodeType;
    }

    public void startCamera() {
        if (cameraOpen) return;
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null || !new File(path).canRead()) {
            mainHandler.post(() -> {
                if (delegate != null) delegate.onScanQRCodeOpenCameraError();
            });
            return;
        }
        cameraOpen = true;
    }

    public void stopCamera() {
        stopSpot();
        cameraOpen = false;
    }

    /**
     * Does nothing while the camera is closed or when already spotting.
     */
    public void startSpot() {
        if (!cameraOpen || spotting) return;
        spotting = true;
        scheduleFrame(++spotRound);
    }

    public void startSpotAndShowRect() {
        startSpot();
    }

    public void stopSpot() {
        spotting = false;
        spotRound++;
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    private void scheduleFrame(final int round) {
        mainHandler.postDelayed(() -> {
            if (round != spotRound) return;
            final String path = System.getProperty(IMAGE_PROPERTY);
            new Thread(() -> {
                Bitmap picture = takePicture(path);
                final String result = picture == null ? null : processBitmapData(picture).result;
                mainHandler.post(() -> {
                    if (round != spotRound) return;
                    if (result == null) {
                        scheduleFrame(round);
                        return;
                    }
                    stopSpot();
                    if (delegate != null) delegate.onScanQRCodeSuccess(result);
                });
            }, "camera-stub-decode").start();
        }, FRAME_INTERVAL_MS);
    }

    /**
     * Reads the file's bytes and decodes them, as the caller does with a picked photo; null when
     * the file is gone or not an image.
     */
    private static Bitmap takePicture(String path) {
        try {
            byte[] data = Files.readAllBytes(Paths.get(path));
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Decodes the bitmap's pixels with zxing; the result's text is null when no code is found.
     */
    protected ScanResult processBitmapData(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (barcodeType == BarcodeType.ONLY_EAN_13) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.EAN_13));
        }
        try {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new ScanResult(new MultiFormatReader().decode(binaryBitmap, hints).getText());
        } catch (ReaderException e) {
            return new ScanResult(null);
        }
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
