/*
 * Holds one opened Camera in a final field that callers reach directly.
 */
package com.camera.scan.core.utils;

import android.hardware.Camera;

/**
 * An opened camera.
 */
public class CameraWrapper {

    public final Camera mCamera;

    public CameraWrapper(Camera camera) {
        this.mCamera = camera;
    }
}
