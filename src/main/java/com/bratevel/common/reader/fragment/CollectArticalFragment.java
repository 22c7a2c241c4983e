/*
 * Shows the user's favorite articles in a pull-to-refresh list and lets them open or delete
 * entries. Loads run on an AsyncTask built by loadCommonInfo: type 0 fetches the first page from a
 * fixed URL and replaces the list, and type 1 follows infoBean.nextUrl and appends to it. The
 * adapter holds the same list object as infoBean.items, so row positions, the list handed to the
 * reader in gotoReader and removals after a delete stay aligned. A delete goes through
 * MediaDataLoader, whose callback collectControlComplete removes the row saved in deletePosition.
 */
package com.bratevel.common.reader.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.bean.ShelfBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.dialog.BaseDialog;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.view.CollectCallback;
import com.bratevel.common.view.MediaDataLoader;
import com.bratevel.common.view.XListViewAddBanner;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;
import com.bratevel.xlistview.view.XListViewListener;

import java.util.List;
import java.util.Map;

public class CollectArticalFragment extends Fragment implements CollectCallback, XListViewListener {

    View rootView;
    XListViewAddBanner mListView;
    /**
     * Cleared by autoFlush, so the automatic pull-to-refresh fires at most once per fragment
     * instance.
     */
    private boolean isAutoFlush = true;
    DataRepository httpCommmon;
    private XListViewAdapter mXlAdapter;
    ShelfBean infoBean;
    MediaDataLoader mCollectControl;
    TextView nodataTv;
    /**
     * Each item's aId is looked up here in getView; a title whose aId is a key is drawn in
     * recordColor. Reloaded in onActivityResult.
     */
    Map recordMap;
    /**
     * Set by setNightStyle: grey_dark_color in night mode, grey_light_color otherwise.
     */
    int recordColor = 0;
    boolean night;
    /**
     * Row index saved when a delete is confirmed, and read back in collectControlComplete once the
     * loader reports the result.
     */
    int deletePosition;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collect_magzine, null);
        initView();
        return rootView;
    }

    private void initView() {
        mListView = (XListViewAddBanner) rootView.findViewById(R.id.at_magizne_list_xlistview);
        nodataTv = (TextView) rootView.findViewById(R.id.tv_empty);
        httpCommmon = DataRepository.getInstance(getActivity());
        mListView.setXListViewListener(this);
        mXlAdapter = new XListViewAdapter();
        mListView.setAdapter(mXlAdapter);
        mCollectControl = new MediaDataLoader(getActivity(), httpCommmon, this);
        mCollectControl.setRefresh();
        night = AppPrefs.isReadModel(getActivity());
        setNightStyle();
        recordMap = httpCommmon.loadFavInfo();
        // The first load is remote (isByLocal false) and of type 0, so it does not trigger
        // autoFlush.
        loadCommonInfo(false, 0);
    }
    /**
     * 自动刷新一次
     */
    final void autoFlush() {
        // Called only after a local type-0 load in onPostExecute, which turns the cached list into
        // one network refresh.
        if (mListView != null && isAutoFlush) {
            mListView.autoRefresh();
            isAutoFlush = false;
        }
    }
    private AsyncTask loadCommonInfoTask;
    /**
     * Called before every new load and in onDestroy, so only one load task is alive; a refresh
     * started during a load-more cancels the load-more.
     */
    private void cancelLoadCommonTask() {
        if (loadCommonInfoTask != null)
            loadCommonInfoTask.cancel(true);
        loadCommonInfoTask = null;
    }
    /**
     * 设置数据
     */
    final void setData(ShelfBean info) {
        // A null result leaves infoBean and the adapter untouched, so a failed refresh keeps the
        // old rows on screen.
        if (info != null) {
            infoBean = info;
            // The list is passed by reference, so later adapter removals also shrink
            // infoBean.items.
            mXlAdapter.setData(infoBean.items);
        }
    }

    private void setNightStyle() {
        if (night) {
            recordColor = getResources().getColor(R.color.grey_dark_color);
        } else {
            recordColor = getResources().getColor(R.color.grey_light_color);
        }
    }
    static class ViewHolder {
        View lineView;
        TextView titleTv, descriptionTv;
        ImageView picIv;
    }
    class XListViewAdapter extends BaseAdapter {
        private List beanList;

        public void setData(List list) {
            this.beanList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_artical_mulu_list, null);
                viewHolder = new ViewHolder();
                viewHolder.lineView = convertView.findViewById(R.id.list_info_item_line_bottom);
                viewHolder.titleTv = (TextView) convertView.findViewById(R.id.item_jx_tv_title);
                // The divider colour is set only when a row is inflated; reused rows keep the
                // colour they were created with.
                if (night) {
                    viewHolder.titleTv.setTextColor(getResources().getColor(R.color.grey_line_color));
                    viewHolder.lineView.setBackgroundColor(getResources().getColor(R.color.read_nigh_line));
                } else {
                    viewHolder.titleTv.setTextColor(getResources().getColor(R.color.grey_dark_color));
                    viewHolder.lineView.setBackgroundColor(getResources().getColor(R.color.read_day_line));
                }
                viewHolder.descriptionTv = (TextView) convertView.findViewById(R.id.item_jx_tv_description);
                viewHolder.picIv = (ImageView) convertView.findViewById(R.id.item_jx_iv_pic_right);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                // The title colour is reset on every reuse because the recordMap check below may
                // have left recordColor on this view from an earlier item.
                if (night) {
                    viewHolder.titleTv.setTextColor(getResources().getColor(R.color.grey_line_color));
                } else {
                    viewHolder.titleTv.setTextColor(getResources().getColor(R.color.grey_dark_color));
                }
            }
            final ListItemBean bean = (ListItemBean) beanList.get(position);
            // The picture is shown only when the first media entry has a URL; otherwise the
            // ImageView is hidden so a recycled row does not show an old image.
            if (bean.media != null && bean.media.size() > 0 && bean.media.get(0).url != null) {
                ImageHelper.displayImageDirect(viewHolder.picIv, bean.media.get(0).url);
                viewHolder.picIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.picIv.setVisibility(View.GONE);
            }
            viewHolder.titleTv.setText(bean.title);
            viewHolder.descriptionTv.setText(bean.summary);
            if (recordMap.containsKey(bean.aId)) {
                viewHolder.titleTv.setTextColor(recordColor);
            }
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // position is captured per bind, and gotoReader uses it as the index into
                    // infoBean.items.
                    gotoReader(position);
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showDeleteDialog(bean.aId, position);
                    return true;
                }
            });
            return convertView;
        }

        public void removeAdapterBean(int position) {
            // beanList is infoBean.items, so this also removes the entry from the list that is
            // later handed to the reader.
            beanList.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除
     */
    final void showDeleteDialog(final String id, final int position) {
        new BaseDialog(getActivity()) {

            @Override
            public void positiveDo(Dialog dialog) {
                dialog.cancel();
                // The delete is asynchronous; the index is stored so that collectControlComplete
                // can drop the row when typecode 0 comes back.
                deletePosition = position;
                mCollectControl.setRefresh();
                mCollectControl.reload(id, "article", "favorite");
            }
        }.show("提示", "确定要删除吗？", "确定", "取消", true);
    }
    @Override
    public void collectControlComplete(int typecode, int error) {
        // Only typecode 0 updates the UI; other codes and the error value are ignored here.
        if (typecode == 0) {
            CommonUtils.showToastMessage(getActivity(), "删除成功");
            mXlAdapter.removeAdapterBean(deletePosition);
        }
    }

    @Override
    public void collectQueryComplete(int total, int error, int typecode) {

    }
    protected void gotoReader(int position) {
        if (infoBean != null) {
            // The reader gets the whole list through a static field plus a start index; for
            // example, tapping the third row opens position 2 of infoBean.items.
            AppState.cachedList = infoBean.items;
            ActivityNavigator.openNewReaderMag(getActivity(), position, null, null);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloaded after returning from the reader, so titles opened there pick up recordColor on
        // the next bind.
        recordMap = httpCommmon.loadFavInfo();
        mXlAdapter.notifyDataSetChanged();
    }

    /********************************** xlistview ***********************************/
    @Override
    public void onRefresh(XListView xListView) {
        loadCommonInfo(false, 0);
    }

    /**
     * 加载收藏文章列表
     *
     * @param loadType   (0 刷新，1加载更多)
     */
    public void loadCommonInfo(final boolean isByLocal, final int loadType) {
        // Any earlier load is cancelled first, and its onCancelled then stops the refresh header.
        cancelLoadCommonTask();
        loadCommonInfoTask = new AsyncTask<Void, Void, ShelfBean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ShelfBean doInBackground(Void... voids) {
                ShelfBean resultBean;
                // Type 0 starts from the fixed first-page URL; any other type continues from
                // infoBean.nextUrl, which must already hold a page from an earlier load.
                switch (loadType) {
                    case 0:
                        resultBean = httpCommmon.loadListByUrl(isByLocal, "http://api.example/v1/user/list", "article", "favorite");
                        break;
                    default:
                        resultBean = httpCommmon.loadListByUrl(isByLocal, infoBean.nextUrl, "article", "favorite");
                }
                return resultBean;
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
            protected void onPostExecute(ShelfBean shelfBean) {
                super.onPostExecute(shelfBean);
                if (isCancelled()) {
                    mListView.stopRefresh();
                    mListView.setNoMoreData(shelfBean == null ? true : TextUtils.isEmpty(shelfBean.nextUrl));
                } else {
                    switch (loadType) {
                        case 0:
                            setData(shelfBean);
                            // For remote loads the header is stopped and the empty-state text is
                            // shown when the result is null or has no items; for example, zero
                            // items makes tv_empty visible.
                            if (!isByLocal) {
                                mListView.stopRefresh();
                                if (shelfBean != null && shelfBean.items != null && shelfBean.items.size() != 0) {
                                    nodataTv.setVisibility(View.GONE);
                                } else {
                                    nodataTv.setVisibility(View.VISIBLE);
                                }
                            }
                            // No-more-data is set when the result is null or its nextUrl is empty;
                            // for example, a nextUrl of "" turns off load-more.
                            mListView.setNoMoreData(shelfBean == null ? true : TextUtils.isEmpty(shelfBean.nextUrl));
                            if (isByLocal) {
                                autoFlush();
                            }
                            break;
                        case 1:
                            if (shelfBean != null && shelfBean.items != null) {
                                // The new page's items are appended to the existing list and
                                // nextUrl advances, so the next load-more asks for the page after
                                // this one.
                                infoBean.nextUrl = shelfBean.nextUrl;
                                infoBean.items.addAll(shelfBean.items);
                                setData(infoBean);
                                mListView.setNoMoreData(shelfBean == null ? true : TextUtils.isEmpty(shelfBean.nextUrl));
                            } else {
                                // A null page or a null item list ends paging.
                                mListView.setNoMoreData(true);
                            }
                            break;
                    }
                }
            }
        };
        loadCommonInfoTask.execute(new Void[0]);
    }

    @Override
    public void onLoadMore(XListView xListView) {
        loadCommonInfo(false, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running load so its callbacks do not touch the list after the fragment is
        // destroyed.
        cancelLoadCommonTask();
    }
}
