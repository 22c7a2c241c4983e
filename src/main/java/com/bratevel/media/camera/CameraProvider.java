package com.bratevel.media.camera;

import android.hardware.Camera;

/**
 * Access to the device cameras by index.
 */
public interface CameraProvider {
  int getNumberOfCameras();

  Camera openCamera(int cameraIndex);

  void readCameraInfo(int cameraIndex, CameraDetails result);

  boolean hasCameraFacing(int facingConstant);
}
