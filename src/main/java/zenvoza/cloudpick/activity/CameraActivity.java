package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.utils.Tools;

/**
 * Takes a photo of the user's face with the front camera and hands the JPEG file to
 * SelectStoreActivity, which uploads it and binds it to the chosen stores. The caller has already
 * been granted the camera permission.
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {

    private SurfaceView surfaceView;
    private View btnTake;
    private Camera camera;
    private boolean surfaceReady = false;

    public static Intent newInstance(Context context) {
        return new Intent(context, CameraActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        surfaceView = findViewById(R.id.surface_view);
        btnTake = findViewById(R.id.btn_take_photo);
        findViewById(com.cloudpick.zenvoza.sg.R.id.iv_back).setOnClickListener(v -> finish());
        btnTake.setOnClickListener(v -> takePhoto());
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    private void openCamera() {
        if (camera != null || !surfaceReady)
            return;
        try {
            camera = Camera.open(frontCameraId());
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            Tools.ToastMessage(this, R.string.camera_error);
            finish();
        }
    }

    /**
     * The front camera's id, or 0 (the first camera) when there is none.
     */
    private static int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                return i;
        }
        return 0;
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void takePhoto() {
        if (camera == null)
            return;
        btnTake.setEnabled(false);
        camera.takePicture(null, null, (data, cam) -> {
            File file = new File(getCacheDir(), "face_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            } catch (Exception e) {
                e.printStackTrace();
                Tools.ToastMessage(this, R.string.camera_error);
                btnTake.setEnabled(true);
                cam.startPreview();
                return;
            }
            startActivity(SelectStoreActivity.newIntent(this, file.getAbsolutePath()));
            finish();
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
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
