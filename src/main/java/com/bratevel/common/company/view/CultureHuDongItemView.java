/*
 * Builds the interaction section of a culture page. setData(NoticeBean) fills the inherited header
 * from the bean and hands a copy of its items to setData(List). That method rebuilds absLayout
 * with one row per DetailBean, or with a single empty-tip row when there are none. Taps go through
 * the inherited inface callbacks, except avatar taps, which open a name card directly. The header,
 * empty-tip and row callbacks check the stored mSubbean, so they do nothing until a bean has been
 * stored.
 */
package com.bratevel.common.company.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.NoticeBean;
import com.bratevel.common.company.PicViewMultiLine;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppState;
import com.bratevel.common.view.MyLineView;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示互动数据
 */
public class CultureHuDongItemView extends CultureLinearLayout{
    /**
     * Bean currently shown. setData(NoticeBean) compares it by reference, so passing the same
     * instance again does not rebuild the rows. The click handlers read it when they fire.
     */
    NoticeBean mSubbean;
    private Context mContext;
    public CultureHuDongItemView(Context context, AttributeSet atts) {
        super(context, atts);
        mContext = context;
        setDrawingCacheEnabled(true);//视图缓存
    }
    public void setData(NoticeBean subbean) {
        // Colours are recomputed on every call, even when the bean is unchanged, so the
        // reading-mode palette is current before any view is built. Rows already shown keep their
        // old colours until they are rebuilt.
        initColor(mContext);
        if (mSubbean != subbean) {
            mSubbean = subbean;
            if (mSubbean != null) {
                topLayout.setData(mSubbean.icon, mSubbean.title, darkColor, lineColor);
                // Copying the items into a new list turns a null items field into an empty list,
                // so setData(List) still runs and shows the empty tip.
                List listTemp = new ArrayList();
                if (subbean.items != null) {
                    listTemp.addAll(subbean.items);
                }
                setData(listTemp);
            }
        }
    }
    public void setData(List<DetailBean> list) {
        absLayout.removeAllViews();
        View childView;
        LayoutInflater inflate = LayoutInflater.from(getContext());
        MyNormalTextView textView;
        MyLineView lineView;
        // 图片区域宽度
        int pictureWidth = (int) (AppState.currentPage - getResources().getDimension(
                R.dimen.sub_pic_width_hudong_main));
        // The header listener is attached again on every rebuild and passes false for
        // isEmptyToPost, while the empty-tip row below passes true.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inface != null && mSubbean != null) {
                    inface.clickMore(false, mSubbean.type, mSubbean.title, mSubbean.tagId);
                }
            }
        });
        // With no items, one tappable tip row replaces the list and the method returns before the
        // row loop.
        if (list == null || list.size() == 0) {
            childView = inflate.inflate(R.layout.empty_tip_view, null);
            MyNormalTextView tipTv = (MyNormalTextView) childView.findViewById(R.id.empty_tip_tv);
            tipTv.setText(getResources().getString(R.string.tv_empty_tip));
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inface != null && mSubbean != null) {
                        inface.clickMore(true, mSubbean.type, mSubbean.title, mSubbean.tagId);
                    }
                }
            });
            absLayout.addView(childView);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final DetailBean bean = list.get(i);
            childView = inflate.inflate(R.layout.culture_item_hudong, null);
            // Rows without a user leave the name and avatar views as they were inflated from the
            // layout.
            if (bean.user != null) {
                textView = (MyNormalTextView) childView.findViewById(R.id.culture_item_hudong_name_tv);
                textView.setText(bean.user.nickname);
                textView.setTextColor(darkColor);
                if (!TextUtils.isEmpty(bean.user.avatar)) {
                    ImageView pic_iv = (ImageView) childView.findViewById(R.id.culture_item_hudong_pic_iv);
                    ImageHelper.displayImageWithPlaceholder(pic_iv, bean.user.avatar, R.drawable.ic_default_user_photo);
                    pic_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 打开名片
                            if (!TextUtils.isEmpty(bean.user.uid)) {
                                // The uid is read at tap time, so an empty uid makes the avatar
                                // tap do nothing.
                                ActivityNavigator.openNameCard(getContext(), bean.user.uid);
                            }
                        }
                    });
                }
            }
            MyNormalTextView tvDelete = (MyNormalTextView) childView.findViewById(R.id.culture_item_hudong_delete_tv);
            // Only a canDelete value of 1 shows the delete button. Any other value hides it with
            // GONE, so it takes no space.
            if (bean.canDelete == 1) {
                tvDelete.setVisibility(View.VISIBLE);
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (inface != null) {
                            inface.deleteHudong(bean.id);
                        }
                    }
                });
            } else {
                tvDelete.setVisibility(View.GONE);
            }
            MyNormalTextView tv = (MyNormalTextView) childView.findViewById(R.id.culture_item_hudong_intro_tv);
            // Empty content hides the text view; otherwise the text is capped at five lines.
            if (!TextUtils.isEmpty(bean.content)) {
                tv.setText(bean.content);
                tv.setTextColor(normalColor);
                tv.setMaxLines(5);
            } else {
                tv.setVisibility(View.GONE);
            }
            tv = (MyNormalTextView) childView.findViewById(R.id.culture_item_hudong_time_tv);
            tv.setText(bean.formattedDate);
            tv.setTextColor(normalColor);
            // A non-zero mediaLayout shows the media grid sized to pictureWidth. The video tag is
            // shown only when there is exactly one media item and its type is 2.
            if (bean.mediaLayout != 0) {
                PicViewMultiLine line = (PicViewMultiLine) childView.findViewById(R.id.culture_item_hudong_multi_line);
                line.setVisibility(View.VISIBLE);
                line.setData(bean.media, pictureWidth);
                if (bean.media.size() == 1 && bean.media.get(0).type == 2) {
                    childView.findViewById(R.id.culture_item_hudong_video_tag).setVisibility(View.VISIBLE);
                }
            }
            lineView = (MyLineView) childView.findViewById(R.id.culture_item_hudong_line);
            lineView.setBackgroundColor(lineColor);
            // The last row's divider is made INVISIBLE rather than GONE, so it keeps its space.
            // With 3 items, only the divider at index 2 is hidden.
            if (i == list.size() - 1) {
                lineView.setVisibility(View.INVISIBLE);
            }
            // Row taps pass the row's bean together with the section title.
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inface != null && mSubbean != null) {
                        inface.clickHuDongItem(bean, mSubbean.title);
                    }
                }
            });
            absLayout.addView(childView);
        }
    }
    /**
     * Hides both the header and the spacer above it. The null checks cover views that findViewById
     * did not find in the inflated frame.
     */
    public void setTopGone(){
        if(topLayout != null){
            topLayout.setVisibility(View.GONE);
        }
        if(topSpaceView != null){
            topSpaceView.setVisibility(View.GONE);
        }
    }
}
