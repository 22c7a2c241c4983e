/*
 * Shows a paged, pull-to-refresh list of magazines for one search key, brand id or action, taken
 * from the fragment arguments. onActivityCreated calls initView, which wires the list, adapter,
 * repository and loading dialog, then posts a delayed first-page load. loadCommonInfo runs each
 * request off the main thread: flag 0 fetches the first page from a fixed endpoint and replaces
 * the list, and flag 1 fetches infoBean.nextUrl and appends to the list. The list's refresh and
 * load-more callbacks map to these two flags. A row click is forwarded to the callback in iset,
 * cast to IPageMagzineListFragment.
 */
package com.bratevel.common.reader.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.bean.ChannelListBean;
import com.bratevel.common.bean.ContentBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.reader.fragment.ifc.IPageMagzineListFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.view.MyLineView;
import com.bratevel.common.view.XListViewAddBanner;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListViewListener;
import com.bratevel.xlistview.view.XListView;

import java.util.List;

public class MagzineListFragment extends BaseNewFragment implements
        XListViewListener {
    XListViewAddBanner mListView;
    private XListViewAdapter mXlAdapter;
    LoadingDialog loadPw;
    /**
     * One-shot guard for autoFlush; it turns false after the first automatic refresh.
     */
    private boolean isAutoFlush = true;// 控制pw刷新
    private View rootView;
    private String title;
    String searchKey;
    String brandId;
    String action;
    /**
     * Current list state; its items list is shared with the adapter, and its nextUrl drives the
     * next load-more.
     */
    ChannelListBean infoBean;
    DataRepository httpCommmon;
    /**
     * Holds the single running list load; each new load cancels the previous one.
     */
    private AsyncTask loadCommonInfoTask;
    /**
     * Holds the delayed first load; onDestroy removes its callbacks.
     */
    private final Handler delayHandler = new Handler();

    /**
     * 自动flush，只在控件不为空且isAutoFlush为true时执行一次
     */
    final void autoFlush() {
        // Fires at most once per fragment instance, and only after the list view exists; it is
        // called after a locally loaded first page so that a refresh follows.
        if (mListView != null && isAutoFlush) {
            mListView.autoRefresh();
            isAutoFlush = false;
        }
    }

    private void cancelLoadCommonTask() {
        if (loadCommonInfoTask != null) {
            loadCommonInfoTask.cancel(true);
        }
        loadCommonInfoTask = null;
    }

    private void initView() {
        mListView = (XListViewAddBanner) rootView
                .findViewById(R.id.at_magizne_list_xlistview);
        httpCommmon = DataRepository.getInstance(act);
        // This fragment receives the list's refresh and load-more events.
        mListView.setXListViewListener(this);
        mXlAdapter = new XListViewAdapter();
        mListView.setAdapter(mXlAdapter);
        loadPw = new LoadingDialog(act);
        // Arguments are read before the title is set and before any load, because both use them.
        setInitData();
        setTopbarTitle(title, rootView);

        setNightStyle();
        // 延迟显示加载框并加载第一页数据
        delayHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // After 360 ms the loading dialog appears and the first page is fetched from the
                // non-local source.
                loadPw.showLoading();
                loadCommonInfo(false, 0);
            }
        }, 360);

    }

    final void setData(ChannelListBean bean) {
        // A null result keeps the previous list on screen.
        if (bean != null) {
            infoBean = bean;
            mXlAdapter.setData(infoBean.items);
        }
    }

    private void setNightStyle() {
        AppPrefs.isReadModel(act);
    }

    @Override
    public void changeNight() {
        setNightStyle();
        if (mXlAdapter != null) {
            // initColor recomputes the night flag and line colour, and the notify redraws the rows
            // with them.
            mXlAdapter.initColor();
            mXlAdapter.notifyDataSetChanged();
        }
    }

    public void clickMagzineDetailByMagId(String magId) {
        // The click is dropped when no host callback is set in iset.
        if (iset == null) {
            return;
        }

        IPageMagzineListFragment hotRealView = (IPageMagzineListFragment) iset;
        hotRealView.clickMagzineDetailByMagId(magId);
    }

    public void hiddenNoDataTv() {
        TextView noDataTv = (TextView) rootView.findViewById(R.id.tv_empty);
        if (noDataTv != null) {
            noDataTv.setVisibility(View.GONE);
        }
    }

    public void loadCommonInfo(final boolean byLocal, final int flag) {
        // Only one load runs at a time, so the previous task is cancelled first.
        cancelLoadCommonTask();
        loadCommonInfoTask = new AsyncTask<Void, Void, ChannelListBean>() {

            @Override
            protected ChannelListBean doInBackground(Void... params) {
                // The source is chosen in the order searchKey, then brandId, then action, and the
                // task returns null when none is set. Example: arguments holding both searchKey
                // and brandId load search results only.
                if (flag == 0) {
                    if (searchKey != null) {
                        return httpCommmon.loadContentCached(
                                byLocal,
                                searchKey,
                                "http://api.magreader.example/v1/magazine/search");
                    }
                    if (brandId != null) {
                        return httpCommmon.loadContent(brandId, "list", "http://api.magreader.example/v1/magazine/sortinfo");
                    }

                    if (action != null) {
                        return httpCommmon.loadDetailByPath(
                                byLocal,
                                "magazine",
                                action, "http://api.magreader.example/v1/user/list");
                    }
                } else {
                    // Load-more needs a first page in infoBean, because the request reads its
                    // nextUrl.
                    if (searchKey != null) {
                        return httpCommmon.loadContentCached(byLocal, searchKey , infoBean.nextUrl);
                    }
                    if (brandId != null) {
                        return httpCommmon.loadContent(brandId, "list", infoBean.nextUrl);
                    }
                    if (action != null) {
                        return httpCommmon.loadDetailByPath(byLocal, "magazine", action, infoBean.nextUrl);
                    }
                }
                return null;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                // A cancelled task does not reach onPostExecute, so the refresh header is stopped here.
                if (mListView != null) {
                    mListView.stopRefresh();
                }
            }

            @Override
            protected void onPostExecute(ChannelListBean result) {
                boolean isAll;
                super.onPostExecute(result);
                loadPw.hideLoading();
                if (this.isCancelled()) {
                    mListView.stopRefresh();
                    isAll = result != null ? TextUtils.isEmpty(result.nextUrl) : true;
                    mListView.setNoMoreData(isAll);
                    return;
                }
                switch (flag) {
                    case 0:
                        // flag 0 replaces the list with the first page.
                        setData(result);

                        // The refresh header and the empty view are only updated for non-local
                        // results.
                        if (!byLocal) {
                            mListView.stopRefresh();
                            if (result != null && result.items != null
                                    && result.items.size() != 0) {
                                hiddenNoDataTv();
                            } else {
                                showNoDataTv();
                            }
                        }
                        // Example: a page with an empty nextUrl, or a null result, marks the list
                        // as complete and turns off load-more.
                        isAll = result != null ? TextUtils.isEmpty(result.nextUrl)
                                : true;
                        mListView.setNoMoreData(isAll);
                        // Only a local first page triggers the one-shot automatic refresh.
                        if (byLocal) {
                            autoFlush();
                        }
                        return;

                    case 1:
                        // flag 1 appends the new items to infoBean in place and takes over the new
                        // nextUrl, then sets the same list again so the adapter redraws.
                        if (result != null && result.items != null) {
                            infoBean.nextUrl = result.nextUrl;
                            infoBean.items.addAll(result.items);
                            setData(infoBean);
                            isAll = result != null ? TextUtils
                                    .isEmpty(result.nextUrl) : true;
                            mListView.setNoMoreData(isAll);
                        } else {
                            // A null next page, or one without items, ends paging.
                            mListView.setNoMoreData(true);
                        }
                        return;
                }

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

        };

        this.loadCommonInfoTask.execute(new Void[0]);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_magzine_list, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing the pending runnable and cancelling the task stops a load from starting, or
        // being applied, after destroy.
        delayHandler.removeCallbacksAndMessages(null);
        cancelLoadCommonTask();

    }

    @Override
    public void onLoadMore(XListView view) {
        // Load-more uses flag 1 and refresh uses flag 0; both are non-local.
        loadCommonInfo(false, 1);
    }

    @Override
    public void onRefresh(XListView view) {
        loadCommonInfo(false, 0);
    }

    public void setInitData() {
        // An arguments bundle is required; a missing key leaves that field null, which skips that
        // source in loadCommonInfo.
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        searchKey = bundle.getString("searchKey");
        brandId = bundle.getString("brandId");
        action = bundle.getString("action");
    }

    public void showNoDataTv() {
        TextView noDataTv = (TextView) rootView.findViewById(R.id.tv_empty);
        // The empty-state drawable is placed above the text.
        noDataTv.setCompoundDrawables(null,
                CommonUtils.getEmptyDrawable(act), null, null);

        if (noDataTv != null) {
            noDataTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches a row's child views in the row's tag so getView can skip repeated lookups.
     */
    class ViewHolder {
        ImageView picIv;
        TextView titleSecond;
        TextView titleFirst;
        MyLineView lineView;
    }

    class XListViewAdapter extends BaseAdapter {

        /**
         * The same list object as infoBean.items after a load, so items appended in place show on
         * the next notify.
         */
        private List beanList;
        private int lineColor = 0;
        private boolean night;

        @Override
        public int getCount() {
            return beanList == null ? 0 : beanList.size();
        }

        @Override
        public Object getItem(int position) {
            // No item objects or ids are exposed; getView reads beanList directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 用到的数据：Pic（图片），Title（标题），Description（描述），ID（详细页id）
            ViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(act).inflate(
                        R.layout.item_magzine_category_list, null);
                holder = new ViewHolder();
                holder.picIv = (ImageView) convertView
                        .findViewById(R.id.item_magzine_category_iv_pic);
                holder.titleFirst = (TextView) convertView
                        .findViewById(R.id.item_magzine_category_tv_title);
                holder.titleSecond = (TextView) convertView
                        .findViewById(R.id.item_magzine_category_tv_caption);

                // The title colour is chosen only when a row view is inflated, using the night
                // flag at that moment, so recycled rows keep their colour, while lineColor below
                // is applied on every bind.
                if (night) {
                    holder.titleFirst.setTextColor(getResources().getColor(
                            R.color.grey_line_color));
                } else {
                    holder.titleFirst.setTextColor(getResources().getColor(
                            R.color.grey_dark_color));
                }

                holder.lineView = (MyLineView) convertView
                        .findViewById(R.id.item_magzine_category_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ContentBean bean = (ContentBean) beanList
                    .get(position);
            ImageHelper.displayImageDirect(holder.picIv, bean.thumbnail);
            holder.titleFirst.setText(bean.title);
            holder.titleSecond.setText(bean.des);
            holder.lineView.setBackgroundColor(lineColor);
            // A new listener is set on each bind so a recycled row opens the magazine now at its
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickMagzineDetailByMagId(bean.magazineId);

                }
            });

            return convertView;
        }

        public void initColor() {

            night = AppPrefs.isReadModel(act);
            if (night) {
                lineColor = getResources().getColor(R.color.read_nigh_line);
            } else {
                lineColor = getResources().getColor(R.color.read_day_line);
            }
        }

        public void setData(List beanList) {
            this.beanList = beanList;
            // Colours are refreshed before the notify so rows drawn for the new data use the
            // current mode.
            initColor();
            notifyDataSetChanged();
        }
    }
}
