/*
 * Shows one magazine category as a paged list that is filled by background loads through
 * DataRepository. When the view is built, a local load runs first; when it returns and the page is
 * visible, autoFlush starts the list's refresh, and onRefresh then loads from the network.
 * onLoadMore fetches the next page from the last stored nextUrl and appends it to infoBean's list,
 * which the adapter displays by reference. Only one task is held in loadCommonInfoTask: a new
 * load, hiding the page or destroying the fragment cancels it. Row clicks go to the host through
 * iset as IPageMagzineCategoryFragment.
 */
package com.bratevel.common.reader.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.bean.CategorySubBean;
import com.bratevel.common.bean.ContentBean;
import com.bratevel.common.bean.ChannelListBean;
import com.bratevel.common.log.Logger;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.reader.fragment.ifc.IPageMagzineCategoryFragment;
import com.bratevel.common.view.MyLineView;
import com.bratevel.common.view.XListViewAddBanner;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;
import com.bratevel.xlistview.view.XListViewListener;

import java.util.List;

/**
 * 全部期刊列表页
 */
@SuppressLint("ValidFragment")
public class PagerMagzineCategoryFragment extends BaseNewFragment implements XListViewListener {

    /**
     * Key under which the constructor stores the category in the arguments Bundle; onCreate reads
     * it back with the same key.
     */
    private static final String CAGETORY_BEAN = "category";

    /**
     * 是否可见
     */
    boolean isVisibleToUser = false;

    /**
     * 主题分类全部列表
     */
    XListViewAddBanner mListView;

    /**
     * 分类信息
     */
    CategorySubBean mCategorySubBean;

    /**
     * 是否自动刷新
     */
    private boolean isAutoFlush = true;

    /**
     * 加载通用的task
     */
    private AsyncTask loadCommonInfoTask;

    /**
     * 加载网络或者本地的类
     */
    DataRepository httpCommmon;

    /**
     * 列表适配器
     */
    private XListViewAdapter mXlAdapter;

    /**
     * 通用的解析Bean
     */
    ChannelListBean infoBean;

    /**
     * contentView
     */
    private View rootView;

    /**
     * 只自动刷新一次
     */
    final void autoFlush() {
        // isAutoFlush is cleared after the first start; only a cancelled refresh sets it again.
        if (mListView != null && isAutoFlush) {
            mListView.autoRefresh();
            isAutoFlush = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Showing the page may start the one-time auto refresh, and hiding it stops any load in
        // flight.
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            Logger.error("mg", "setUserVisibleHint");
            autoFlush();
        } else {
            // After this cancel the field is null, so onCancelled resets the list state:
            // isAutoFlush for a refresh, the footer for a load-more.
            cancelLoadCommonTask();
        }
    }

    /**
     * The framework calls this constructor when it re-creates the fragment; the category then
     * comes from the saved arguments.
     */
    public PagerMagzineCategoryFragment() {
    }

    /**
     * 构造函数
     *
     * @param categoryBean
     */
    @SuppressLint("ValidFragment")
    public PagerMagzineCategoryFragment(CategorySubBean categoryBean) {
        // Putting the category in the arguments rather than a field lets it survive re-creation
        // through the no-argument constructor.
        Bundle data = new Bundle();
        data.putParcelable(CAGETORY_BEAN, categoryBean);
        this.setArguments(data);
    }

    /**
     * 停止任务的通用关闭
     */
    private void cancelLoadCommonTask() {
        // Cancel first, then clear the field; a null field tells the cancelled task's onCancelled
        // that no newer task has replaced it.
        if (loadCommonInfoTask != null) {
            loadCommonInfoTask.cancel(true);
        }
        loadCommonInfoTask = null;
    }

    /**
     * 选择是本地或者网络数据回来后设置数据
     *
     * @param bean
     */
    final void setData(ChannelListBean bean) {
        // A null result leaves infoBean and the rows already on screen unchanged.
        if (bean == null) {
            return;
        }
        infoBean = bean;
        // The adapter keeps this same list object, so later appends to infoBean.items show up
        // after the next notify.
        mXlAdapter.setData(infoBean.items);
    }

    @Override
    public void changeNight() {
        // Before onCreateView there is no adapter, so there are no rows to recolour.
        if (mXlAdapter != null) {
            mXlAdapter.initColor();
            mXlAdapter.notifyDataSetChanged();
        }
    }

    protected void clickMagzineDetailByMagId(String magId) {
        // Without a host set in iset, a row click does nothing.
        if (iset != null) {
            ((IPageMagzineCategoryFragment) iset).clickMagzineDetailByMagId(magId);
        }
    }

    /**
     * 通用信息的加载
     *
     * @param isByLocal
     * @param flag：0刷新，1加载更多
     * @param url
     */
    public void loadCommonInfo(final boolean isByLocal, final int flag, final String url) {
        // Starting any load cancels the previous one, so two results never race into the same
        // list.
        cancelLoadCommonTask();
        loadCommonInfoTask = new AsyncTask<Void, Void, ChannelListBean>() {
            @Override
            protected ChannelListBean doInBackground(Void... params) {
                // Relies on mCategorySubBean having been read in onCreate; its id and the url
                // choose which page of the category is loaded.
                return httpCommmon.loadContentWithKey(isByLocal, mCategorySubBean.id, "newest", url);
            }

            @Override
            protected void onCancelled(ChannelListBean result) {
                super.onCancelled(result);
                // Only when no newer task has taken over the list.
                if (mListView != null && loadCommonInfoTask == null) {
                    mListView.stopRefresh();
                    if (flag == 1) {
                        // The footer offers the same page again.
                        mListView.setNoMoreData(false);
                    } else {
                        // An interrupted refresh re-arms isAutoFlush, so the next time the page
                        // becomes visible the refresh starts again.
                        isAutoFlush = true;
                    }
                }
            }

            @Override
            protected void onPostExecute(ChannelListBean result) {
                super.onPostExecute(result);
                // Returns when the view has been destroyed (onDestroy nulls mListView) or the
                // fragment is detached, so a late result touches no dead view.
                if (mListView == null || getActivity() == null) {
                    return;
                }
                // 需要判断是哪个Task且是否处于Cancel状态
                if (isCancelled()) {
                    mListView.stopRefresh();
                    mListView.setNoMoreData(result == null ? true : TextUtils.isEmpty(result.nextUrl) ? true : false);
                } else {
                    switch (flag) {
                        case 0:
                            // 刷新
                            setData(result);
                            // 网络需停止转动，而本地需不停转动
                            if (!isByLocal) {
                                mListView.stopRefresh();
                            }
                            // The footer offers more only when the response has a nextUrl: a null
                            // result or an empty nextUrl sets no-more-data to true.
                            mListView.setNoMoreData(result == null ? true : TextUtils.isEmpty(result.nextUrl) ? true : false);
                            // This is how the local load chains into the network refresh; on a
                            // page that is not visible, setUserVisibleHint triggers it later.
                            if (isVisibleToUser) {
                                autoFlush();
                            }
                            break;
                        case 1:
                            // 加载更多网络访问
                            if (result == null || result.items == null) {
                                // A failed or empty page stops the footer but keeps the rows
                                // already loaded.
                                mListView.setNoMoreData(true);
                                return;
                            }
                            // Needs infoBean, and its items list, from an earlier refresh; the
                            // stored nextUrl then points at the page after this one.
                            infoBean.nextUrl = result.nextUrl;
                            infoBean.items.addAll(result.items);
                            setData(infoBean);
                            mListView.setNoMoreData(result == null ? true : TextUtils.isEmpty(result.nextUrl) ? true : false);
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        loadCommonInfoTask.execute(new Void[0]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCategorySubBean = getArguments().getParcelable(CAGETORY_BEAN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment_information layout is inflated without a parent.
        rootView = inflater.inflate(R.layout.fragment_information, null);
        mListView = (XListViewAddBanner) rootView.findViewById(R.id.fg_xlistview);
        httpCommmon = DataRepository.getInstance(getActivity());
        mListView.setXListViewListener(this);
        mXlAdapter = new XListViewAdapter();
        mListView.setAdapter(mXlAdapter);
        // If the fragment instance outlived its old view, the data it already has is shown again
        // without a new load.
        if (infoBean != null) {
            setData(infoBean);
        } else {
            // The first load reads local data (isByLocal true) to fill the list quickly.
            loadCommonInfo(true, 0, "http://magazine.example/v1/magazine/list");
        }
        return rootView;
    }

    /**
     * ViewHolder
     */
    static class ViewHolder {
        ImageView picIv;
        TextView titleFirst;
        TextView titleSecond;
        MyLineView lineView;
    }

    /**
     * 专门写个类来做列表的适配器
     */
    class XListViewAdapter extends BaseAdapter {

        /**
         * 列表数据
         */
        private List beanList;

        /**
         * 是否是夜间模式
         */
        private boolean night;

        /**
         * 线的颜色
         */
        private int lineColor = 0;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated and its views are looked up once; recycled rows get them back
            // from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_magzine_category_list, null);
                holder = new ViewHolder();
                holder.picIv = (ImageView) convertView.findViewById(R.id.item_magzine_category_iv_pic);
                holder.titleFirst = (TextView) convertView.findViewById(R.id.item_magzine_category_tv_title);
                holder.titleSecond = (TextView) convertView.findViewById(R.id.item_magzine_category_tv_caption);
                holder.lineView = (MyLineView) convertView.findViewById(R.id.item_magzine_category_line);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each element of the list is expected to be a ContentBean.
            final ContentBean bean = (ContentBean) beanList.get(position);
            ImageHelper.displayImage(holder.picIv, bean.thumbnail);
            holder.titleFirst.setText(bean.title);
            // Title and line colours are reapplied on every bind.
            if (night) {
                holder.titleFirst.setTextColor(getResources().getColor(R.color.grey_line_color));
            } else {
                holder.titleFirst.setTextColor(getResources().getColor(R.color.grey_dark_color));
            }
            holder.titleSecond.setText(bean.issue);
            holder.lineView.setBackgroundColor(lineColor);
            // The listener is set on every bind, so a recycled row opens the magazine it now
            // shows, not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMagzineDetailByMagId(bean.magazineId);
                }
            });
            return convertView;
        }

        public void initColor() {
            // The read-mode preference picks night or day colours for the titles and dividers.
            night = AppPrefs.isReadModel(act);
            if (night) {
                lineColor = getResources().getColor(R.color.read_nigh_line);
            } else {
                lineColor = getResources().getColor(R.color.read_day_line);
            }
        }

        /**
         * setdata
         *
         * @param listBean
         */
        public void setData(List listBean) {
            // The list is kept by reference, not copied.
            beanList = listBean;
            initColor();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Until data arrives the list shows no rows.
            return beanList == null ? 0 : beanList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    @Override
    public void onRefresh(XListView listview) {
        // A pull refresh always goes to the network and replaces the list with the first page.
        loadCommonInfo(false, 0, "http://magazine.example/v1/magazine/list");

    }

    @Override
    public void onLoadMore(XListView listview) {
        // Uses the nextUrl saved from the last response, so it needs a refresh to have set
        // infoBean first.
        loadCommonInfo(false, 1, infoBean.nextUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelLoadCommonTask();
        // With mListView null, any task callback that still runs returns without touching the
        // list.
        mListView = null;
    }
}
