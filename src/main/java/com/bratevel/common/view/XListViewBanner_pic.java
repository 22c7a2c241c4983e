/*
 * Picture banner that hosts a MyViewPager over a BannerPagerAdapter, with a title line and a dot
 * indicator laid over it. setData binds the list and positions the pager, and resizeLayout sizes
 * the pager area from a width and the ratio. bindListener attaches the click listener to the
 * adapter. openPicDetail places the list and position in AppState.currentColumn before opening the
 * image reader.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.common.adapter.BannerPagerAdapter;
import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.common.bean.RankBean;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppState;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.List;

public class XListViewBanner_pic extends RelativeLayout {

    private MyViewPager viewPager;

    private Context context;

    /**
     * Size of the last list passed to setData; it drives the indicator count and visibility.
     */
    private int itemCount = 0;

    private RelativeLayout controlView;
    public List items;
    private RelativeLayout buttonLayout;
    TextView titleView;
    MyPointView pointView;

    BannerPagerAdapter adapter;
    BannerViewClickCallback listener;
    /**
     * Height part of a width-to-height ratio against 16, so the default gives 16:9.
     */
    private float ratio = 9.0F;

    public XListViewBanner_pic(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XListViewBanner_pic(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.xlistview_banner_pic, null);
        controlView = (RelativeLayout) view.findViewById(R.id.xlist_banner_control_view_rl);

        buttonLayout = (RelativeLayout) view.findViewById(R.id.xlist_banner_bt_ll);
        titleView = (TextView) view.findViewById(R.id.xlist_banner_title_tv);
        pointView = (MyPointView) view.findViewById(R.id.xlist_banner_pointview);
        titleView.setTextColor(getResources().getColor(R.color.white));

        viewPager = new MyViewPager(this.context);

        adapter = new BannerPagerAdapter(this.context);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new BannerPicPageChangeListener(this
        ));
        // The pager is built in code and added to controlView at the dimension height;
        // resizeLayout later replaces controlView's layout params.
        controlView.addView(viewPager, LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.banner_pic_height));
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public final void stop() {
        if (adapter != null) {
            adapter.useSingleMode();
        }
    }


    public final void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public final void setListener(BannerViewClickCallback listener) {
        this.listener = listener;
    }

    /**
     * Field initializers run before the constructor body, so this exists before initView; it
     * reaches the adapter only through bindListener.
     */
    OnBannerItemClickListener pageListener = new BannerPicClickListener(this
    );

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    protected final void openPicDetail(List list, int position) {
        RankBean column = new RankBean();
        column.items = list;
        column.position = position;
        AppState.currentColumn = column;
        ActivityNavigator.openImageRead(getContext(), true, false);
    }

    public final void setData(List list, boolean showTitle) {
        // A null or empty list is ignored, and the banner keeps its previous data.
        if (list != null && list.size() != 0) {


            if (!showTitle) {
                buttonLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                titleView.setVisibility(View.GONE);
            } else {
                buttonLayout.setBackgroundColor(getResources().getColor(R.color.black));
                // Black title bar at alpha 100 of 255, so the pictures show through it.
                buttonLayout.getBackground().setAlpha(100);
                titleView.setVisibility(View.VISIBLE);
            }
            items = list;
            itemCount = (list == null ? 0 : list.size());
            pointView.setCount(itemCount);
            itemCount = list == null ? 0 : items.size();
            pointView.setCount(itemCount);
            if (itemCount < 2) {
                pointView.setVisibility(GONE);
            } else {
                pointView.setVisibility(VISIBLE);
            }

            adapter.setData(items);
            int count = adapter.getRealCount();
            if (count > 0) {
                // The indicator index is the pager's current page modulo the real item count.
                pointView.setSelectedIndex(viewPager.getCurrentItem() % count);
            }

            if (itemCount < 2) {
                pointView.setVisibility(GONE);
            } else {
                pointView.setVisibility(VISIBLE);
            }

            int hasCount = viewPager.getCurrentItem();
            // On first fill with two or more items, the pager jumps to realCount times 10000. With
            // 3 items that is page 30000, and 30000 % 3 = 0 keeps the first dot selected.
            if (hasCount == 0 && itemCount > 1) {// 第一次进入
                viewPager.setCurrentItem(adapter.getRealCount() * 10000, false);
            } else if (itemCount > 0) {
                // Otherwise the title and dot follow the page the pager already shows.
                ListItemSubMediaBean bean = adapter.getItem(hasCount);
                Log.e("any", "page..." + hasCount);
                pointView.setSelectedIndex(adapter.getRealPosition(hasCount));
                titleView.setText(bean.des);
            }
        }
    }

    public final void bindListener() {
        if (adapter != null) {
            adapter.setListener(pageListener);
        }
    }


    public final void resizeLayout(float width) {
        float ratioFloat = 16.0F / ratio;
        float realWidth;
        // A width of 0 falls back to the screen width minus this view's horizontal padding.
        if (width == 0) {
            realWidth = getResources().getDisplayMetrics().widthPixels - getPaddingLeft() - getPaddingRight();
        } else {
            realWidth = width;
        }
        // Height is realWidth times ratio over 16; for example, width 1080 with ratio 9 gives
        // 607.5, cut to 607 pixels.
        float height = realWidth / ratioFloat;
        Log.e("any", "w*h" + realWidth + "*" + height + "==>" + width);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) realWidth, (int) height);
        controlView.setLayoutParams(params);
    }
}
