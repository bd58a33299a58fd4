package com.up72.ihaodriver.utils;

import android.hardware.Camera;

/**
 * 权限工具: some systems report the camera permission as granted while the camera cannot be opened,
 * so the camera is opened once to check.
 */
public class PermissionTool {

    public static boolean isCameraCanUse() {
        try {
            Camera camera = Camera.open();
            if (camera == null) {
                return false;
            }
            camera.release();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
