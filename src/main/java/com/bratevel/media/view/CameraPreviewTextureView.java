/*
 * A plain TextureView offering only the two-argument constructor that layout inflation uses.
 */
package com.bratevel.media.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 相机预览画面，CameraFragment 把相机的预览接到它的 SurfaceTexture 上
 */
public class CameraPreviewTextureView extends TextureView {

    public CameraPreviewTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
