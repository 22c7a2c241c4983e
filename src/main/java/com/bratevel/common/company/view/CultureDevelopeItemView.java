/*
 * Draws one year block of a history timeline: construction inflates a layout holding a year label,
 * a circle image and a row container. setData fills that container with one row per DetailBean,
 * showing text, a shortened date and an optional first image, and takes the year from the first
 * item's date. Colors come from initColor, which runs during construction and picks day or night
 * values from the read-model preference. castDate turns a full timestamp into month and day text
 * for each row.
 */
package com.bratevel.common.company.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.bean.NoticeBean;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.MyMaskImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 企业文化 历史沿革
 * 
 * 
 */
public class CultureDevelopeItemView extends LinearLayout {
    private LinearLayout contentListLayout;
    private NoticeBean mSubbean;
    /**
     * Filled by initColor per night mode; the rows built in setData use normalColor for both text
     * fields.
     */
    public int darkColor = 0;
    public int normalColor = 0;
    public int recordColor = 0;
    public int rectangleResId = 0;
    public int lineColor = 0;
    private Context mContext;

    private MyMaskImageView yearCircleIv;
    private MyNormalTextView yearTv;

    public CultureDevelopeItemView(Context context) {
        super(context);
        mContext = context;
        initView();
        setDrawingCacheEnabled(true);
    }

    public CultureDevelopeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        setDrawingCacheEnabled(true);
    }

    /**
     * Colors are picked once at construction, so a later mode change takes effect only after
     * initColor is called again before setData.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        //设置颜色
        initColor(mContext);

        /**初始化 一些布局空间 */
        View v = LayoutInflater.from(getContext()).inflate(R.layout.culture_develope_list_view, null);
        contentListLayout = (LinearLayout) v.findViewById(R.id.culture_develope_list_layout);

        yearTv = (MyNormalTextView) v.findViewById(R.id.culture_develope_tv_year);
        yearCircleIv = (MyMaskImageView) v.findViewById(R.id.culture_develope_tv_year_circle);

        addView(v);
    }

    /**
     * In day mode darkColor and normalColor resolve to the same color resource.
     */
    public void initColor(Context context) {
        if (AppPrefs.isReadModel(context)) {
            darkColor = context.getResources().getColor(R.color.read_night_dark_color);
            normalColor = context.getResources().getColor(R.color.read_night);
            recordColor = context.getResources().getColor(R.color.grey_light_color);
            rectangleResId = R.drawable.board_night_shape_rectangle;
            lineColor = getResources().getColor(R.color.read_nigh_line);
        } else {
            darkColor = context.getResources().getColor(R.color.grey_dark_color);
            normalColor = context.getResources().getColor(R.color.grey_dark_color);
            recordColor = context.getResources().getColor(R.color.grey_light_color);
            rectangleResId = R.drawable.board_grey_shape_rectangle;
            lineColor = getResources().getColor(R.color.read_day_line);
        }
    }

    /**
     * 设置 历史沿革
     */
    public void setData(List list, boolean isLast) {
        // Old rows are removed before the empty-list check, so an empty or null list leaves no
        // rows while the year label keeps its previous text.
        contentListLayout.removeAllViews();
        int width = AppState.currentPage;
        int pic_width = (int) getResources().getDimension(R.dimen.sub_pic_width_hudong_main);

        LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());

        if(list == null || list.size() == 0)
            return;

        // 年份取第一条的时间
        try{
            // The year is the text before the first '-' of the first item's date; a date without
            // '-' makes substring throw, and a null date or an item of another type throws too,
            // all swallowed so the label and circle stay unset.
            String year = ((ListItemBean)list.get(0)).date;
            yearTv.setText(year.substring(0,year.indexOf("-")));
            yearCircleIv.setMaskedImageResource(R.drawable.bg_circle_year, true);
        }
        catch(Exception e){}

        for (int i = 0; i < list.size(); i++) {
            final DetailBean bean = (DetailBean) list.get(i);
            View v = mLayoutInflater.inflate(R.layout.culture_item_develope_new, null);
            MyNormalTextView titleTv = (MyNormalTextView) v.findViewById(R.id.culture_item_develope_intro_tv);
            titleTv.setText(bean.content);
            titleTv.setTextColor(normalColor);

            MyNormalTextView timeTv = (MyNormalTextView) v.findViewById(R.id.culture_item_develope_time_tv);
            timeTv.setText(castDate(bean.date));
            timeTv.setTextColor(normalColor);

            ImageView img = (ImageView) v.findViewById(R.id.culture_item_develope_iv);
            // Only the first media entry is shown; with no media the image is removed from the
            // layout.
            if (bean.media != null && bean.media.size() > 0) {
                img.setVisibility(View.VISIBLE);
                ImageHelper.displayImageLazy(img, bean.media.get(0).url);
            } else {
                img.setVisibility(View.GONE);
            }

            // Only the final row of a block marked last shows its cover view, painted white.
            if (isLast && i == list.size() -1) {
                View cover = v.findViewById(R.id.culture_item_cover);
                cover.setVisibility(VISIBLE);
                cover.setBackgroundColor(getResources().getColor(R.color.white));
            }

            // An OnClickListener makes the row clickable, so it takes taps without acting on them.
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            contentListLayout.addView(v, params);
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and returns month and day with 月 and 日; Date.getMonth is
     * zero-based, so a month field of 03 gives getMonth 2 and the text "3月". A null input returns
     * "", and an unparseable string is returned unchanged after the stack trace is printed.
     */
    private String castDate(String time) {
        if (time == null) return "";
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class between calls.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(time);
            int month = date.getMonth();
            int day = date.getDate();
            time = "" + (month + 1) + "月" + day + "日";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
}
