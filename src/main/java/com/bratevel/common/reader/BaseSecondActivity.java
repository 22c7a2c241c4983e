/*
 * Base activity for secondary screens with swipe-back, which sets up a shared top bar and an
 * empty-state label. Subclasses call setTopbarTitle after setContentView. Each lookup uses
 * findViewById and silently skips any view the current layout lacks. The back icon finishes the
 * activity. The content area is recolored from the read-mode preference and the top bar from the
 * theme color. showNoDataTv and hiddenNoDataTv show and hide the same empty-state view.
 */
package com.bratevel.common.reader;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.mobileforyouyue.reader.R;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 二级界面或许要用的
 */
public class BaseSecondActivity extends SwipeBackActivity {

    /**
     * Besides the title, this binds the back icon and colors the content area (night black in read
     * mode, else white) and the top bar, so it must run after the layout is inflated.
     */
    public void setTopbarTitle(String title) {
        TextView tv = (TextView) findViewById(R.id.common_second_topbar_tv_title);
        if (tv != null) {
            tv.setText(title);
        }
        ImageView ivBack = (ImageView) findViewById(R.id.common_second_topbar_iv_back);
        if (ivBack != null) {
            ivBack.setOnClickListener(new TopbarBackListener(this));
        }
        View content = findViewById(R.id.content_layout);
        if (content != null) {
            if (AppPrefs.isReadModel(this)) {
                content.setBackgroundColor(getResources().getColor(R.color.read_night_bg_black));
            } else {
                content.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        View topBg = findViewById(R.id.topbar_bg);
        if (topBg != null) {
            int color = CommonUtils.getThemeColor(this);
            topBg.setBackgroundColor(color);
        }
    }

    public void showNoDataTv() {
        TextView tvEmpty = (TextView) findViewById(R.id.tv_empty);
        // The drawable is fetched even when the label is missing and goes above the text;
        // setCompoundDrawables draws it with its existing bounds, not its intrinsic size.
        Drawable drawable = CommonUtils.getEmptyDrawable(this);
        if (tvEmpty != null) {
            tvEmpty.setCompoundDrawables(null, drawable, null, null);
            tvEmpty.setVisibility(View.VISIBLE);
        }

    }

    public void hiddenNoDataTv() {
        TextView tvEmpty = (TextView) findViewById(R.id.tv_empty);
        if (tvEmpty != null) {
            tvEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Static nested listener holding an explicit activity reference; any click on the back icon
     * finishes that activity.
     */
    static class TopbarBackListener implements View.OnClickListener {
        final BaseSecondActivity activity;

        TopbarBackListener(BaseSecondActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
}
