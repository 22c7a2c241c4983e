/*
 * Shows offline download records in a swipe list and keeps each row in step with the shared
 * download manager. setData picks the mode before the view is built. Flag 1 lists records under
 * superId, flag 2 lists records for sKey, and any other value lists them all and shows the
 * start-all and pause-all buttons. onResume and onHiddenChanged reload the list from AppSettings
 * and attach the inner DownloadListener to CleanupManager, while onPause and hiding detach it.
 * Listener callbacks are posted to myHandler before they touch the adapter, and a swipe action on
 * a type-0 row deletes that record, its tasks and its folders.
 */
package com.bratevel.common.reader.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.adapter.CategoryOfflineAdapter;
import com.bratevel.common.adapter.ControlAdapter;
import com.bratevel.common.adapter.OfflineDownloadAdapter;
import com.bratevel.common.bean.ReaderSettingsBean;
import com.bratevel.common.settings.AppSettings;
import com.bratevel.common.device.AssetReader;
import com.bratevel.common.download.CleanupManager;
import com.bratevel.common.download.DownloadListener;
import com.bratevel.common.download.DownloadTask;
import com.bratevel.common.log.Logger;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.special.swipemenulistview.OnMenuItemClickListener;
import com.bratevel.common.view.ScrollAnimListener;
import com.bratevel.special.swipemenulistview.SwipeMenu;
import com.bratevel.special.swipemenulistview.SwipeMenuCreator;
import com.bratevel.special.swipemenulistview.SwipeMenuItem;
import com.bratevel.special.swipemenulistview.SwipeMenuListView;
import com.bratevel.special.swipemenulistview.SwipeMenuView;

import java.io.File;
import java.util.List;

public class OfflineMagazineFragment extends BaseNewFragment implements ScrollAnimListener {
    ControlAdapter adapter;
    CleanupManager fManager;
    private MyFileManagerIpmt fileManagerListener;
    private AppSettings dbDao;
    private SwipeMenuListView swipeview;
    private List offLists;
    private TextView titleTv;
    private View topV;
    private TextView startAllTv;
    private TextView stopAllTv;
    private TextView emptyTv;
    private ImageView backIv;

    private String title;
    private String superId;
    private String sKey;
    private int flag = 0;
    private AssetReader fHandler;

    /**
     * Must be called before onCreateView, because initview chooses the adapter from flag and
     * handlerFlag sets up the top bar from it. flag defaults to 0, which is the all-records mode.
     */
    public void setData(int flag, String title, String superId, String sKey) {
        this.flag = flag;
        this.title = title;
        this.superId = superId;
        this.sKey = sKey;
    }

    private void initData() {
        fManager = CleanupManager.getInstance();
        fileManagerListener = new MyFileManagerIpmt();

        dbDao = AppSettings.getInstance();
        fHandler = new AssetReader();
    }

    /**
     * initData runs first because the adapter constructors below take fManager and dbDao.
     */
    private void initview(View v) {
        initData();
        topV = v.findViewById(R.id.ft_offline_topbar_rl);
        startAllTv = (TextView) v.findViewById(R.id.ft_offline_all_start);
        stopAllTv = (TextView) v.findViewById(R.id.ft_offline_all_pause);
        titleTv = (TextView) v.findViewById(R.id.ft_offline_all_title);
        backIv = (ImageView) v.findViewById(R.id.ft_offline_topbar_iv_back);
        topV.setBackgroundColor(CommonUtils.getThemeColor(getActivity()));
        emptyTv = (TextView) v.findViewById(R.id.ft_offline_tv_empty);

        startAllTv.setOnClickListener(clickListener);
        stopAllTv.setOnClickListener(clickListener);
        backIv.setOnClickListener(clickListener);
        swipeview = (SwipeMenuListView) v.findViewById(R.id.ft_offline_swlv);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu, int position) {
                // Type-0 rows get a 50dp menu item with id 0. Every other row gets an item of
                // width 0, so swiping shows nothing usable for it.
                if (adapter.getItemViewType(position) == 0) {
                    SwipeMenuItem openItem = new SwipeMenuItem(
                            act);
                    openItem.setBackgroundRes(R.color.double_default_color);
                    openItem.setWidth(CommonUtils.dpToPx(act, 50));
                    openItem.prepare();
                    openItem.setItemId(0);
                    menu.addMenuItem(openItem);
                } else {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            act);
                    deleteItem.setBackgroundRes(R.color.common_red_color);
                    deleteItem.setWidth(0);
                    deleteItem.prepare();
                    deleteItem.setItemId(1);
                    menu.addMenuItem(deleteItem);
                }
            }
        };
        // Flags 1 and 2 are the filtered views and use the category adapter; every other flag uses
        // the download adapter.
        if (flag == 2 || flag == 1) {
            adapter = new CategoryOfflineAdapter(act, swipeview, fManager, dbDao);
        } else {
            adapter = new OfflineDownloadAdapter(act, fManager, dbDao, swipeview);
        }

        swipeview.setScrollListener(this);
        swipeview.setAdapter(adapter);

        swipeview.setMenuCreator(creator);
        swipeview.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(SwipeMenuView type, int position,
                                        SwipeMenu menu, int index) {
                ReaderSettingsBean bean = (ReaderSettingsBean) adapter
                        .getItem(position);
                // Only type-0 rows are deleted, which matches the only visible menu item the
                // creator builds.
                if (adapter.getItemViewType(position) == 0) {
                    deleteFile(bean, position);
                }
            }
        });
        handlerFlag();
    }

    private void handlerFlag() {
        switch (flag) {
            case 1:
                startAllTv.setVisibility(View.GONE);
                stopAllTv.setVisibility(View.GONE);
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(title);
                break;
            case 2:
                startAllTv.setVisibility(View.GONE);
                stopAllTv.setVisibility(View.GONE);
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(sKey);
                break;
            default:
                startAllTv.setVisibility(View.VISIBLE);
                stopAllTv.setVisibility(View.VISIBLE);
                titleTv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reloads from the database for the current mode and hands both the list and the empty-state
     * view to the adapter. It needs initview to have run first, since adapter and dbDao are set
     * there.
     */
    final void handlerListData() {
        switch (flag) {
            case 1:
                offLists = dbDao.getListBySuperId(superId);

                break;
            case 2:
                offLists = dbDao.getListByKey(sKey);

                break;
            default:
                offLists = dbDao.getAllList();
                break;
        }
        adapter.onListBound(offLists, emptyTv);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ft_offline_topbar_iv_back:
                    clickBack();
                    break;
                case R.id.ft_offline_all_start:
                    // After a bulk start or pause the list is reloaded so the rows show the new
                    // task states.
                    fManager.startAll();
                    handlerListData();
                    break;
                case R.id.ft_offline_all_pause:
                    fManager.pauseAll();
                    handlerListData();
                    break;
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment detaches from the shared manager so its adapter stops receiving
        // updates. When it is shown again it reloads the list first and then reattaches.
        if (hidden) {
            fManager.setListener(null);
        } else {
            handlerListData();
            fManager.setListener(fileManagerListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_offlinemagazine_list,
                null);
        initview(mView);
        return mView;
    }

    @Override
    public void changeNight() {
        if (adapter != null)
            adapter.onDataCleared();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the reattach in onResume, so the listener is only registered while the
        // fragment is resumed.
        fManager.setListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded before the listener is attached, so progress callbacks arrive at
        // rows that already exist.
        handlerListData();
        fManager.setListener(fileManagerListener);
    }

    protected void deleteFile(ReaderSettingsBean bean, int position) {

        fManager.removeTask(bean.getTitle());
        // A record with progress 1 also owns a second task, keyed "tw" plus the title, and a
        // second folder next to its label path. Both are removed along with the main ones.
        if (bean.getProgress() == 1) {
            fManager.removeTask("tw" + bean.getTitle());
        }
        dbDao.deleteRecord(bean.getTitle());
        // A failed folder removal is only logged, so the row is still removed and the reading
        // state is still reset. An article-only record has no cover path.
        try {
            if (bean.getCover() != null) {
                File f = new File(bean.getCover());
                // removeDir gets the parent of the cover file, so the whole folder holding the
                // cover is removed, not just the image.
                fHandler.removeDir(f.getParent());
            }
            if (bean.getProgress() == 1) {
                File ff = new File(bean.getLabel());
                fHandler.removeDir(ff.getParent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter gets the deleted row's position here, and notifyDataSetChanged at the end
        // redraws the list after the stored progress is reset.
        adapter.onItemSelected(position);
        // A later download of this title is marked pending (its file is opened after decodeFile)
        // and page and offset go back to 0, so no old reading position carries over to it.
        com.bratevel.view.mupdf.PdfProgressStore.setPending(act,
                bean.getTitle(), true);
        com.bratevel.view.mupdf.PdfProgressStore.saveProgress(act, bean.getTitle(), 0);
        com.bratevel.view.mupdf.PdfProgressStore.saveReadPage(act, bean.getTitle(), 0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Bridges download events to the adapter. Each callback posts its adapter work to myHandler
     * instead of calling the adapter directly.
     */
    class MyFileManagerIpmt implements DownloadListener {

        @Override
        public void onStart(DownloadTask task, String key) {
            changeStatus(key, 1);
        }

        @Override
        public void onComplete(DownloadTask task) {
            changeStatus(task.getKey(), 2);
        }

        /**
         * Status 1 is passed when a task starts and 2 when it completes; errors go through
         * onUrlChanged instead.
         */
        public void changeStatus(final String key, final int status) {
            myHandler.post(new Runnable() {

                @Override
                public void run() {
                    adapter.onUrlIndexChanged(key, status);
                }
            });
        }

        @Override
        public void onProgress(final String key, final int percent,
                                final String tsize) {
            myHandler.post(new Runnable() {

                @Override
                public void run() {
                    adapter.onUrlTextChanged(key, percent, tsize);
                    Logger.error("mg", "tsize : " + tsize);
                }
            });
        }

        @Override
        public void onError(final DownloadTask task, final String err) {
            myHandler.post(new Runnable() {

                @Override
                public void run() {
                    adapter.onUrlChanged(task.getKey());
                }
            });
        }
    }

    @Override
    public boolean onDwonAnim() {
        return false;
    }

    @Override
    public boolean onUpAnim() {
        return false;
    }

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the fragment, and every listener update runs there.
     */
    public Handler myHandler = new Handler();
}
