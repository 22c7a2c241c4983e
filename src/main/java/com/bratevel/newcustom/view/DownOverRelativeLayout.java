/*
 * List-item layout for a downloaded book, pairing a CircleProgress with a label and a message.
 * showProgress shows a percentage and a message when progress is positive; otherwise it falls back
 * to showFinished. showFinished empties the circle, shows a read prompt chosen by isImg and hides
 * the message. Colors are resolved on each call: blue for image books and the theme color
 * otherwise.
 */
package com.bratevel.newcustom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.common.util.CommonUtils;
import com.bratevel.mobileforyouyue.reader.R;

public class DownOverRelativeLayout extends RelativeLayout {

    private TextView msgText;
    private TextView progressText;
    private CircleProgress circleProgress;

    public DownOverRelativeLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views are bound after inflation, and both show methods need them non-null.
        this.circleProgress = (CircleProgress) findViewById(R.id.list_book_over_item_circleprogress);
        this.msgText = (TextView) findViewById(R.id.list_book_over_item_msg_tv);
        this.progressText = (TextView) findViewById(R.id.list_book_over_item_progress_tv);
    }

    public final void showProgress(boolean isImg, int progress) {
        // Zero and negative progress both take the finished branch.
        if (progress > 0) {
            circleProgress.setProgress(progress);
            if (isImg) {
                circleProgress.setBackColor(getResources().getColor(R.color.common_blue_color));
            } else {
                circleProgress.setBackColor(CommonUtils.getThemeColor(getContext()));
            }
            progressText.setText(progress + "%");
            msgText.setText(getResources().getString(R.string.bokshelf_read));
            // Made visible again because showFinished hides it.
            msgText.setVisibility(View.VISIBLE);
        } else {
            showFinished(isImg);
        }
    }

    public final void showFinished(boolean isImg) {
        circleProgress.setProgress(0);
        if (isImg) {
            circleProgress.setBackColor(getResources().getColor(R.color.common_blue_color));
            progressText.setText(getResources().getString(R.string.bokshelf_tuwen_read));
        } else {
            circleProgress.setBackColor(CommonUtils.getThemeColor(getContext()));
            progressText.setText(getResources().getString(R.string.bokshelf_pdf_read));
        }
        msgText.setVisibility(View.GONE);
    }
}
