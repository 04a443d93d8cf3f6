/*
 * Shows the camera preview on this surface and keeps autofocus repeating while it runs. Surface
 * callbacks drive it: surfaceCreated sets a flag, surfaceChanged restarts the preview through
 * showCameraPreview, and surfaceDestroyed stops it. Each finished focus schedules another one
 * second later through the handler, so focusing repeats until the preview stops or autofocus is
 * turned off.
 */
package com.camera.scan.core;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.camera.scan.core.utils.CameraWrapper;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private CameraWrapper mCameraWrapper;
    private Camera.PreviewCallback mPreviewCallback;

    private Handler mAutoFocusHandler;
    private boolean mPreviewing = true;
    private boolean mAutoFocus = true;
    private boolean mSurfaceCreated = false;

    public CameraPreview(Context context, AttributeSet attrs, CameraWrapper cameraWrapper, Camera.PreviewCallback previewCallback) {
        super(context, attrs);
        init(cameraWrapper, previewCallback);
    }

    public CameraPreview(Context context, CameraWrapper cameraWrapper, Camera.PreviewCallback previewCallback) {
        this(context, null, cameraWrapper, previewCallback);
    }

    /**
     * The Handler uses the calling thread's looper, and that looper runs the delayed focus
     * retries.
     */
    public void init(CameraWrapper cameraWrapper, Camera.PreviewCallback previewCallback) {
        mCameraWrapper = cameraWrapper;
        mPreviewCallback = previewCallback;
        mAutoFocusHandler = new Handler();
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        mSurfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        if (surfaceHolder.getSurface() == null) {
            // preview surface does not exist
            return;
        }
        // Runs on every size or format change, so the preview is restarted each time.
        showCameraPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        mSurfaceCreated = false;
        stopCameraPreview();
    }

    /**
     * Stops any running preview, attaches the holder and arms a one-shot callback so only the next
     * frame reaches mPreviewCallback, then starts the preview; it does nothing before
     * surfaceCreated has run.
     */
    public void showCameraPreview() {
        if (mPreviewing)
            stopCameraPreview();
        if (mCameraWrapper != null && mSurfaceCreated ) {
            try {
                mPreviewing = true;
                mCameraWrapper.mCamera.setPreviewDisplay(getHolder());
                mCameraWrapper.mCamera.setOneShotPreviewCallback(mPreviewCallback);
                mCameraWrapper.mCamera.startPreview();
                if (mAutoFocus) {
                    safeAutoFocus();
                }
            } catch (Exception e) {
                Log.e("cameraPreview", e.toString(), e);
            }
        }
    }

    /**
     * Starting focus can throw RuntimeException; catching it keeps the preview running and turns
     * the failure into a timed retry.
     */
    private void safeAutoFocus() {
        try {
            mCameraWrapper.mCamera.autoFocus(autoFocusCB);
        } catch (RuntimeException re) {
            scheduleAutoFocus(); // wait 1 sec and then do check again
        }
    }

    public void stopCameraPreview() {
        if (mCameraWrapper != null && mPreviewing) {
            try {
                // Clearing the flag first makes repeat calls no-ops, and any pending doAutoFocus
                // then skips refocusing.
                mPreviewing = false;
                mCameraWrapper.mCamera.cancelAutoFocus();
                mCameraWrapper.mCamera.setOneShotPreviewCallback(null);
                mCameraWrapper.mCamera.stopPreview();
            } catch (Exception e) {
                Log.e("cameraPreview", e.toString(), e);
            }
        }
    }

    /**
     * Ignored unless a preview is running, so the setting stays unchanged then; enabling it before
     * the surface exists only queues a retry, which does nothing if the surface is still missing
     * by then.
     */
    public void setAutoFocus(boolean state) {
        if (mCameraWrapper != null && mPreviewing) {
            if (state == mAutoFocus)
                return;
            mAutoFocus = state;
            if (mAutoFocus) {
                if (mSurfaceCreated) {
                    safeAutoFocus();
                } else {
                    scheduleAutoFocus();
                }
            } else {
                mCameraWrapper.mCamera.cancelAutoFocus();
            }
        }
    }

    private Runnable doAutoFocus = new Runnable() {
        @Override
        public void run() {
            // Rechecked because camera, preview and surface state may change during the one-second
            // delay.
            if (mCameraWrapper != null && mPreviewing && mAutoFocus && mSurfaceCreated) {
            safeAutoFocus();
        }
        }
    };

    private void scheduleAutoFocus() {
        if (mCameraWrapper != null && mPreviewing)
            mAutoFocusHandler.postDelayed(doAutoFocus, 1000);
    }

    private Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // success is ignored: every focus result queues the next attempt.
            scheduleAutoFocus();
        }
    };

}
