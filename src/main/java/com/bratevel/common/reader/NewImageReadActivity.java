/*
 * Shows the pictures of AppState.currentColumn as swipeable pages and can save the current one to
 * the gallery. PageImageLayout drives loading through loadData and deprecatedData, which start or
 * cancel one LoadPicRunnable per page, tracked in picMap. Each runnable reports back on myHandler
 * and ends with loadPicComplete, which clears its picMap entry so the page can be loaded again
 * later. Page count, URLs, sizes and titles all come from the shared itemmedias list, and pages
 * outside its range give null or 0.
 */
package com.bratevel.common.reader;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.img.view.PageImageLayout;
import com.bratevel.common.task.TaskExecutor;
import com.bratevel.common.log.Logger;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newtoreader.view.MyReadLayout;

import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class NewImageReadActivity extends SwipeBackActivity {
    public List itemmedias;
    boolean isLoadAFinal;
    boolean isFromHudong;
    int type;
    /**
     * Maps page index to its running LoadPicRunnable; a page holds a null value once its task is
     * cancelled or finished.
     */
    private SparseArray picMap = new SparseArray();
    PageImageLayout pageLayout;
    TextView pageTv;
    boolean isOffline = false;
    private String magId = null;
    private ImageView downIv;
    Handler myHandler = new Handler();
    private TextView titleTv;

    /**
     * 取消并移除某页的加载任务
     */
    final void deprecatedPicTask(int page) {
        LoadPicRunnable lpr = getByArray(page);
        if (lpr != null) {
            lpr.cancelTask();
        }
        // Storing null rather than removing the key still makes getByArray return null, so loadPic
        // will accept this page again.
        picMap.put(page, null);
    }


    private LoadPicRunnable getByArray(int page) {
        return (LoadPicRunnable) picMap.get(page);
    }

    final void loadPic(int page) {
        String url = getUrl(page);
        getDes(page);
        // An empty URL or a page that already has a task starts nothing, so repeated loadData
        // calls for the same page don't start parallel loads.
        if (!TextUtils.isEmpty(url) && getByArray(page) == null) {
            LoadPicRunnable lpr = new LoadPicRunnable(this, url, page);
            TaskExecutor.execute(lpr);
            picMap.put(page, lpr);
        }
    }

    final void loadPicComplete(int page) {
        deprecatedPicTask(page);
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the shared state means a later onCreate finishes at once unless a caller sets
        // currentColumn again.
        AppState.currentColumn = null;
        AppState.currentName = null;
        overridePendingTransition(R.anim.fade_no, R.anim.scale_out);
    }

    public String getDes(int page) {
        if (page >= 0 && page < itemmedias.size()) {
            return ((ListItemSubMediaBean) itemmedias.get(page)).des;
        }
        return null;
    }

    public String getMd5Url(String url) {
        return CommonUtils.md5(url);
    }

    /**
     * 当前页离线时的path
     */
    public String getOfflinePath(int page) {
        // The offline file is named by the MD5 of the page URL inside the folder for magId.
        return CommonUtils.getArticleResourcePath(magId, getMd5Url(getUrl(page)));
    }

    /**
     * 获取某页的大小,0为width, 1为height
     *
     * @param witchSize 0为width, 1为height
     */
    public int getSize(int position, int witchSize) {
        if (position >= 0 && position < itemmedias.size()) {
            // Any value other than 0 returns the height.
            if (witchSize == 0) {
                return ((ListItemSubMediaBean) itemmedias.get(position)).width;
            } else {
                return ((ListItemSubMediaBean) itemmedias.get(position)).height;
            }
        }
        return 0;
    }

    public String getUrl(int page) {
        if (page >= 0 && page < itemmedias.size()) {
            return ((ListItemSubMediaBean) itemmedias.get(page)).url;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.gc();

        // Without a column and its items there is nothing to show, so the activity closes straight
        // away.
        if (AppState.currentColumn != null && AppState.currentColumn.items != null) {
            isLoadAFinal = getIntent().getBooleanExtra("isLoadAFinal", true);
            isFromHudong = getIntent().getBooleanExtra("fromHudong", false);
            isOffline = (MyReadLayout.pageType == 3);
            setContentView(R.layout.activity_new_read_img);
            itemmedias = AppState.currentColumn.items;
            type = AppState.currentColumn.type;

            magId = AppState.currentName;

            // Offline mode needs both pageType 3 and a non-empty magId; otherwise images come from
            // the network and the cache.
            isOffline = (isOffline && !TextUtils.isEmpty(magId)) ? true
                    : false;

            // 当前页
            final int pageIndex = AppState.currentColumn.position;
            final int mPageSize = itemmedias.size();
            Logger.error("mg", "itemmedias... " + itemmedias.size());
            RelativeLayout controlRl = (RelativeLayout) findViewById(R.id.read_img_control_main_rl);

            titleTv = (TextView) findViewById(R.id.read_img_title_tv);
            pageTv = (TextView) findViewById(R.id.read_img_page_tv);
            downIv = (ImageView) findViewById(R.id.read_img_down_iv);
            downIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    try {
                        String offLinePic;
                        if (isOffline) {
                            offLinePic = getOfflinePath(pageLayout.getMyCurScreen());
                        } else {
                            int page = pageLayout.getMyCurScreen();
                            // Pages other than 0, and every page when opened from Hudong, are read
                            // from the cache file that LoadPicRunnable downloads into; page 0
                            // otherwise uses ImageHelper.getLocalPath.
                            if (isFromHudong || page != 0) {
                                offLinePic = CommonUtils.getImageFilePath(getUrl(page));
                            } else {
                                offLinePic = ImageHelper.getLocalPath(getApplicationContext(), getUrl(page));
                            }
                        }
                        Bitmap bitmap = ImageHelper.decodeBitmap(offLinePic);
                        // A file that is missing or can't be decoded saves nothing and shows a
                        // failure toast, as do errors while saving.
                        String path = null;
                        if (bitmap != null) {
                            path = MediaStore.Images.Media.insertImage(
                                    getContentResolver(), bitmap, null, null);
                        }
                        CommonUtils.showToast(path != null ? "保存成功,路径：" + path : "保存失败",
                                getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast("保存失败", getApplicationContext());
                    }
                }
            });

            // The layout asks for pages through loadData and releases them through deprecatedData,
            // which keeps the number of running tasks to the pages it holds.
            pageLayout = new PageImageLayout(this) {
                @Override
                public void deprecatedData(int page) {
                    // 卸载数据
                    deprecatedPicTask(page);
                }

                @Override
                public void loadData(int page) {
                    // 加载页面数据
                    loadPic(page);
                }

                @Override
                public void openCurrPage(int page) {
                    // Page numbers are shown starting at 1: index 2 of 10 pages reads "3/10".
                    pageTv.setText((page + 1) + "/" + mPageSize);
                    setPageTitle(page);
                }

                @Override
                public void showCurrPage(int page, boolean forward) {
                }

                public void showOrhideView() {

                }
            };
            controlRl.addView(pageLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            pageTv.setText((pageIndex + 1) + "/" + mPageSize);
            setPageTitle(pageIndex);

            // Passed last, after the layout is attached and the counter and title are set for the
            // starting page.
            pageLayout.setInfo(pageIndex, mPageSize);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back always closes the screen through finish, so the shared state is cleared and the
        // exit animation plays; other keys go to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    public void setPageTitle(int page) {
        String des = getDes(page);
        // A page without a description shows an empty title, so the previous page's text doesn't
        // stay on screen.
        if (!TextUtils.isEmpty(des)) {
            titleTv.setText(des);
        } else {
            titleTv.setText("");
        }
    }

}
