package com.bratevel.media.camera;

/**
 * Facing and sensor orientation of one camera, as Camera.CameraInfo gives them.
 */
public final class CameraDetails {
	public int facing;
	public int orientation;
}
