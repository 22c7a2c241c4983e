/*
 * List-item layout for a book that is still downloading, pairing a DonutProgress ring with a
 * percentage label and a message. updateState picks text and colors from a state code. Codes 0 and
 * 3 show a dimmed ring and label with their own message strings. Code 1 uses showDownloading, code
 * -1 resets the ring and shows a read prompt, and any other code changes nothing. Colors are
 * loaded in the constructor and can be reloaded by refreshColors. Child views are looked up in
 * onFinishInflate, so the setters need inflation to have finished.
 */
package com.bratevel.newcustom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.common.util.CommonUtils;
import com.bratevel.mobileforyouyue.reader.R;

public class DownIngRelativeLayout extends RelativeLayout {
    
    private TextView msgText;
    private TextView progressText;
    private DonutProgress donutProgress;
    private int defaultTextColor;
    private int blueColor;
    private int themeColor;

    public DownIngRelativeLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        defaultTextColor = getResources().getColor(R.color.double_pause_color);
        blueColor = getResources().getColor(R.color.common_blue_color);
        // The theme color is read once here; later theme changes apply only after refreshColors.
        themeColor = CommonUtils.getThemeColor(getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every setter dereferences these fields, so they must be bound before any state is shown.
        this.donutProgress = (DonutProgress) findViewById(R.id.list_book_ing_item_donutprogress);
        this.msgText = (TextView) findViewById(R.id.list_book_ing_item_msg_tv);
        this.progressText = (TextView) findViewById(R.id.list_book_ing_item_progress_tv);
    }

    /**
     * Does not repaint; the new colors apply only on the next updateState or showDownloading call.
     */
    public final void refreshColors(){
        defaultTextColor = getResources().getColor(R.color.white);
        blueColor = getResources().getColor(R.color.common_blue_color);
        themeColor = CommonUtils.getThemeColor(getContext());
    }

    public final void setProgress(int progress) {
        donutProgress.setProgress(progress);
        // The label shows the raw value while the ring wraps values above its max, e.g. 130 shows
        // "130%" with the ring at 30 under the default max of 100.
        progressText.setText(progress + "%");
    }

    public final void updateState(int state, boolean isImg, int progress) {
        switch (state) {
            case 0:
                donutProgress.setProgress(progress);
                progressText.setText(progress + "%");
                donutProgress.setBackColor(defaultTextColor);
                progressText.setTextColor(defaultTextColor);
                msgText.setTextColor(defaultTextColor);
                msgText.setText(getResources().getString(R.string.bokshelf_down_pause));
                break;
            case 1:
                showDownloading(isImg, progress);
                break;
            case 3:
                donutProgress.setProgress(progress);
                progressText.setText(progress + "%");
                donutProgress.setBackColor(defaultTextColor);
                progressText.setTextColor(defaultTextColor);
                msgText.setTextColor(defaultTextColor);
                msgText.setText(getResources().getString(R.string.bokshelf_down_wait));
                break;
            // The ring's back color is left as it was; only the texts and text colors change.
            case -1:
                donutProgress.setProgress(0);
                // The read prompt depends on isImg.
                if(isImg){
                	progressText.setText(getResources().getString(R.string.bokshelf_tuwen_read));
                }else{
                	progressText.setText(getResources().getString(R.string.bokshelf_pdf_read));
                }
                progressText.setTextColor(defaultTextColor);
                msgText.setTextColor(defaultTextColor);
                msgText.setText(getResources().getString(R.string.bokshelf_down));
                break;
            default:
                break;
        }
    }

    public final void showDownloading(boolean isImg, int progress) {
        donutProgress.setProgress(progress);
        // Image books use the fixed blue, and others the theme color from construction or the last
        // refreshColors.
        if (isImg) {
            donutProgress.setBackColor(blueColor);
            progressText.setTextColor(blueColor);
            msgText.setTextColor(blueColor);
        } else {
            donutProgress.setBackColor(themeColor);
            progressText.setTextColor(themeColor);
            msgText.setTextColor(themeColor);
        }
        progressText.setText(progress + "%");
        msgText.setText(getResources().getString(R.string.bokshelf_down_ing));
    }
}
