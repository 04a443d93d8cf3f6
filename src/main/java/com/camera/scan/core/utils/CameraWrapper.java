package com.camera.scan.core.utils;

import android.hardware.Camera;

/**
 * An opened camera together with its id.
 */
public class CameraWrapper {

    public final Camera mCamera;
    public final int mCameraId;

    private CameraWrapper(Camera camera, int cameraId) {
        this.mCamera = camera;
        this.mCameraId = cameraId;
    }

    /**
     * Returns null when camera is null, so a failed open gives no wrapper.
     */
    public static CameraWrapper getWrapper(Camera camera, int cameraId) {
        if (camera == null) {
            return null;
        }
        return new CameraWrapper(camera, cameraId);
    }
}
