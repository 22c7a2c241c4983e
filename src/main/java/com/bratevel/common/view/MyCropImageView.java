/*
 * Scales the image to the view's width and centres it vertically through an image matrix. The
 * matrix is recomputed whenever the drawable or the view size changes.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片按视图宽度缩放、上下居中，高出视图的部分裁掉
 */
public class MyCropImageView extends ImageView {

    private final Matrix cropMatrix = new Matrix();

    public MyCropImageView(Context context) {
        this(context, null);
    }

    public MyCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateCrop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCrop();
    }

    private void updateCrop() {
        Drawable drawable = getDrawable();
        // Before layout, or without a drawable of measurable width, there is nothing to fit.
        // onSizeChanged runs this again once the width is known.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            return;
        }
        float scale = (float) getWidth() / drawable.getIntrinsicWidth();
        cropMatrix.setScale(scale, scale);
        // Example: a 600 by 800 image in a 300 by 200 view scales by 0.5 to 400 tall and shifts by
        // (200 - 400) / 2 = -100, cutting 100 pixels off the top and the bottom.
        cropMatrix.postTranslate(0, (getHeight() - drawable.getIntrinsicHeight() * scale) / 2f);
        setImageMatrix(cropMatrix);
    }

}
