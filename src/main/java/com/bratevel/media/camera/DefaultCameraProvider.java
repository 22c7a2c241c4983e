/*
 * Implements CameraProvider directly over the static android.hardware.Camera API, addressing
 * cameras by platform index from 0 to getNumberOfCameras() - 1.
 */
package com.bratevel.media.camera;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public final class DefaultCameraProvider implements CameraProvider {

  @Override
  public int getNumberOfCameras() {
    return Camera.getNumberOfCameras();
  }

  @Override
  public Camera openCamera(int cameraIndex) {
    return Camera.open(cameraIndex);
  }

  @Override
  public void readCameraInfo(int cameraIndex, CameraDetails result) {
    // Only facing and orientation are copied into the CameraDetails the caller supplies.
    Camera.CameraInfo systemCameraInfo = new Camera.CameraInfo();
    Camera.getCameraInfo(cameraIndex, systemCameraInfo);
    result.facing = systemCameraInfo.facing;
    result.orientation = systemCameraInfo.orientation;
  }

  @Override
  public boolean hasCameraFacing(int facingConstant) {
    // Scans cameras in index order and stops at the first whose facing matches; with no cameras
    // the result is false.
    int count = Camera.getNumberOfCameras();
    Camera.CameraInfo info = new Camera.CameraInfo();
    int cameraIndex = -1;
    for (int i = 0; i < count; i++) {
      Camera.getCameraInfo(i, info);
      if (info.facing == facingConstant) {
        cameraIndex = i;
        break;
      }
    }
    return cameraIndex != -1;
  }
}
