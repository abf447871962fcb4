package zenvoza.cloudpick.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.utils.event.EventQrCode;
import zenvoza.cloudpick.utils.eventbus.EventBusUtils;

/**
 * Scans a QR code with the back camera. The text read is posted as an EventQrCode carrying the
 * calledBy id the caller passed, so the caller knows the scan is its own.
 */
public class QrcodeActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String EXTRA_FINISH_AFTER_SCAN = "finishAfterScan";
    private static final String EXTRA_CALLED_BY = "calledBy";
    private static final int REQUEST_CAMERA = 1;

    private SurfaceView surfaceView;

    private Camera camera;
    private boolean surfaceReady = false;
    private int calledBy;
    private boolean finishAfterScan;
    /** Set while a frame is being decoded; frames that arrive meanwhile are dropped. */
    private final AtomicBoolean decoding = new AtomicBoolean(false);
    private final MultiFormatReader reader = new MultiFormatReader();

    /**
     * @param finishAfterScan close the scanner after the first code read, else keep scanning
     * @param calledBy        id handed back in the EventQrCode
     */
    public static Intent newIntent(Context context, boolean finishAfterScan, int calledBy) {
        Intent intent = new Intent(context, QrcodeActivity.class);
        intent.putExtra(EXTRA_FINISH_AFTER_SCAN, finishAfterScan);
        intent.putExtra(EXTRA_CALLED_BY, calledBy);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        surfaceView = findViewById(R.id.surface_view);
        findViewById(com.cloudpick.zenvoza.sg.R.id.iv_back).setOnClickListener(v -> finish());
        calledBy = getIntent().getIntExtra(EXTRA_CALLED_BY, 0);
        finishAfterScan = getIntent().getBooleanExtra(EXTRA_FINISH_AFTER_SCAN, true);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasCameraPermission()) {
            openCamera();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            // Without the camera there is nothing to scan.
            EventBusUtils.sendEvent(new EventQrCode(false, calledBy, null));
            finish();
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void openCamera() {
        if (camera != null || !surfaceReady)
            return;
        try {
            camera = Camera.open();
            if (camera == null)
                throw new RuntimeException("no back camera");
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceView.getHolder());
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            EventBusUtils.sendEvent(new EventQrCode(false, calledBy, null));
            finish();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null || !decoding.compareAndSet(false, true))
            return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        new Thread(() -> {
            String text = decode(data, width, height);
            if (text == null) {
                decoding.set(false);
                return;
            }
            runOnUiThread(() -> onScanned(text));
        }).start();
    }

    /**
     * Reads a QR code from a preview frame (NV21: its first width*height bytes are the luminance).
     */
    private String decode(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void onScanned(String text) {
        EventBusUtils.sendEvent(new EventQrCode(true, calledBy, text));
        if (finishAfterScan) {
            finish();
        } else {
            decoding.set(false);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (hasCameraPermission())
            openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        releaseCamera();
    }
}
