package com.camera.scan.core;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.camera.scan.core.utils.CameraWrapper;

import java.util.List;

/**
 * Opens the back camera, shows its preview and hands preview frames to onPreviewFrame, one frame
 * per setOneShotPreviewCallback.
 */
public abstract class CameraScannerView extends FrameLayout implements Camera.PreviewCallback {

    private static final String TAG = "CameraScannerView";

    private CameraWrapper mCameraWrapper;
    private CameraPreview mPreview;
    /**
     * Read by decode threads, so volatile. True until startCamera succeeds.
     */
    private volatile boolean mCameraStoped = true;

    public CameraScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Opens the back camera and starts its preview; does nothing if it is already open.
     *
     * @return false when there is no back camera or it cannot be opened (in use, or no permission)
     */
    public boolean startCamera() {
        if (mCameraWrapper != null) {
            return true;
        }
        int cameraId = getBackCameraId();
        if (cameraId < 0) {
            return false;
        }
        Camera camera;
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera failed", e);
            return false;
        }
        mCameraWrapper = new CameraWrapper(camera);
        mCameraWrapper.mCamera.setDisplayOrientation(getDisplayOrientation(cameraId));
        setupLayout();
        mCameraStoped = false;
        cameraStarted();
        return true;
    }

    /**
     * Stops the preview and releases the camera.
     */
    public void stopCamera() {
        if (mCameraWrapper != null) {
            // Set first, so decode threads and pending callbacks see the stop.
            mCameraStoped = true;
            cameraStoped();
            mPreview.stopCameraPreview();
            mCameraWrapper.mCamera.release();
            mCameraWrapper = null;
            removeAllViews();
            mPreview = null;
        }
    }

    public boolean cameraIsSoped() {
        return mCameraStoped;
    }

    /**
     * Asks the running camera for one more frame.
     */
    public void setOneShotPreviewCallback() {
        if (!mCameraStoped && mCameraWrapper != null) {
            try {
                mCameraWrapper.mCamera.setOneShotPreviewCallback(this);
            } catch (RuntimeException e) {
                Log.e(TAG, "setOneShotPreviewCallback failed", e);
            }
        }
    }

    /**
     * Turns the torch on or off when the camera supports it.
     */
    public void setFlash(boolean flag) {
        if (mCameraWrapper == null) {
            return;
        }
        Camera.Parameters parameters = mCameraWrapper.mCamera.getParameters();
        String mode = flag ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            mCameraWrapper.mCamera.setParameters(parameters);
        }
    }

    public boolean flashIsOpen() {
        return mCameraWrapper != null
                && Camera.Parameters.FLASH_MODE_TORCH.equals(mCameraWrapper.mCamera.getParameters().getFlashMode());
    }

    /**
     * Plays a raw sound resource once.
     */
    protected void playSound(int rawResId) {
        MediaPlayer player = MediaPlayer.create(getContext(), rawResId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }

    /**
     * Called after the camera opened, with cameraIsSoped() already false.
     */
    protected void cameraStarted() {
    }

    /**
     * Called when the camera is about to be released, with cameraIsSoped() already true.
     */
    protected void cameraStoped() {
    }

    private void setupLayout() {
        removeAllViews();
        // The preview starts itself once its surface exists.
        mPreview = new CameraPreview(getContext(), mCameraWrapper, this);
        addView(mPreview);
    }

    private int getBackCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0, count = Camera.getNumberOfCameras(); i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rotation that shows the back camera upright in the current screen rotation.
     */
    private int getDisplayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Surface.ROTATION_0..ROTATION_270 are 0..3.
        int degrees = wm.getDefaultDisplay().getRotation() * 90;
        return (info.orientation - degrees + 360) % 360;
    }
}
