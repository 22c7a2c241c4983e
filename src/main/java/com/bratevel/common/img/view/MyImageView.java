/*
 * Shows a page preview bitmap and picks its scale mode from the orientation on each setPreview
 * call.
 */
package com.bratevel.common.img.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * PDF 页面出来之前显示的预览图
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 竖屏时铺满；横屏一屏两页时按比例居中
     */
    public final void setPreview(Bitmap bitmap, boolean landscape) {
        // FIT_XY can stretch the bitmap to fill the view, while FIT_CENTER keeps its aspect ratio.
        setScaleType(landscape ? ScaleType.FIT_CENTER : ScaleType.FIT_XY);
        setImageBitmap(bitmap);
    }

}
