/*
 * ImageView that can recolor its image with the theme color. When masking is on, setImageResource
 * decodes the resource to a bitmap, and setImageBitmap paints the theme color over a mutable copy
 * using SRC_IN, so only pixels the image already covers take the color. Masking is a flag set by
 * setMaskedImageResource, and it stays in force for later setImageBitmap and setImageResource
 * calls.
 */
package com.bratevel.newcustom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bratevel.common.util.CommonUtils;

/**
 * 支持动态设置主题色的ImageView
 *
 * 注意：此类仅支持通过setImageResource(int resId)或setImageBitmap(Bitmap bmp)的方式来改变图片
 */
public class MyMaskImageView extends ImageView {

    /** 蒙版画笔 */
    private Paint maskPaint;
    
    private Rect bounds = new Rect();
    
    private boolean masked = false;

    public MyMaskImageView(Context context) {
        super(context);
        initPaint();
    }

    public MyMaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        maskPaint = new Paint();
        // The theme color is read once here; later theme changes do not reach this paint.
        maskPaint.setColor(CommonUtils.getThemeColor(getContext()));
        maskPaint.setAntiAlias(true);
        // SRC_IN 只在源和目标的交集上进行绘图
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }
    
    /**
     * 设置蒙图片版资源
     * @param resId
     * @param mask 是否支持动态更改主题颜色
     */
    public final void setMaskedImageResource(int resId, boolean mask){
        // The flag must be set before setImageResource so the override below takes the masking
        // path.
        masked = mask;
        setImageResource(resId);
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
    
    
    @Override
    public void setImageBitmap(Bitmap bm) {
    	if(masked){
            try {
            	// 复制后可以修改
				Bitmap copyBitmap = bm.copy(Bitmap.Config.ARGB_8888,true);
                Canvas canvas = new Canvas(copyBitmap);
                // The rect covers the whole copy; with SRC_IN the color keeps each pixel's alpha,
                // so transparent pixels stay transparent.
                bounds.set(0, 0, copyBitmap.getWidth(),copyBitmap.getHeight());
                canvas.drawRect(bounds, maskPaint);
                super.setImageBitmap(copyBitmap);
			} catch (Exception e) {
				// On failure, e.g. a null bitmap, the exception is printed and the shown image is
				// left unchanged.
				e.printStackTrace();
			}
    	}else{
    		super.setImageBitmap(bm);
    	}
    }
    
    @Override
    public void setImageResource(int resId) {
    	if(masked){
    		// Goes through the overridden setImageBitmap so the mask is applied.
    		setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
    	}else{
    		super.setImageResource(resId);
    	}
    }
}
