/*
 * Builds and shows a custom-view toast near the bottom of the screen from one static call. The
 * private constructor means instances only come from showNewDataToast.
 */
package com.bratevel.common.toast;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevel.mobileforyouyue.reader.R;

/**
 * NewDataToast
 * 在屏幕底部展现提示消息的 Toast。
 */
public final class NewDataToast extends Toast {
    
    /**
     * 构造函数
     *
     * @param context 上下文
     */
    private NewDataToast(Context context) {
        super(context);
    }

    /**
     * showNewDataToast
     * 显示新数据提醒 Toast
     *
     * @param message 提示消息字符串
     * @param context 上下文
     */
    public static void showNewDataToast(String message, Context context) {
        final NewDataToast newDataToast = new NewDataToast(context);
        LayoutInflater inflater 
            = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        View v = inflater.inflate(R.layout.toast_new_data_, null);
        // Minimum width is the full screen width in pixels, so the toast view spans the display.
        v.setMinimumWidth(dm.widthPixels);
        TextView tv = (TextView) v.findViewById(R.id.new_data_toast_message);
        tv.setText(message);
        newDataToast.setView(v);
        newDataToast.setDuration(100);
        // Offset 150 dp above the bottom edge, converted to pixels; at density 2.0 that is 300 px.
        newDataToast.setGravity(Gravity.BOTTOM, 0, (int) (150 * dm.density));
        newDataToast.show();
    }
    
    @Override
    public void show() {
        super.show();
    }
}
