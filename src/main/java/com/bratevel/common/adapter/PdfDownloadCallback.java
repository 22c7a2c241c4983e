/*
 * Receives the result of fetching a pdf download address for one offline record, with the loading
 * dialog shown before the fetch and hidden after it. On success the record gets the new source and
 * lastModified, is saved through AppSettings.updateItem with isTw false, and the click is replayed
 * through onDownloadButtonClick.
 */
package com.bratevel.common.adapter;

import com.bratevel.common.bean.CityBean;
import com.bratevel.common.bean.ReaderSettingsBean;
import com.bratevel.common.data.BookInfoCallback;
import com.bratevel.common.data.BookInfoLoader;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.OfflineItemRelativaLayout;

/**
 * pdf 下载地址的加载回调。
 */
final class PdfDownloadCallback implements BookInfoCallback {
    final OfflineDownloadAdapter adapter;
    private final ReaderSettingsBean oneCell;
    private final OfflineItemRelativaLayout cellViewHolder;

    PdfDownloadCallback(OfflineDownloadAdapter adapter, ReaderSettingsBean oneCell, OfflineItemRelativaLayout cellViewHolder) {
        this.adapter = adapter;
        this.oneCell = oneCell;
        this.cellViewHolder = cellViewHolder;
    }

    @Override
    public void onPreLoad() {
        adapter.loadingDialog.showLoading();
    }

    @Override
    public void onPostLoad(CityBean result) {
        adapter.loadingDialog.hideLoading();
        // A missing result or info, or a source that is still a local path, gives an error toast
        // instead; the local-path check keeps the replayed click from fetching again. The replay
        // finds pageCount still -1 and so queues the download.
        if (result != null && result.info != null && !BookInfoLoader.isLocalPath(result.info.getSource())) {
            oneCell.setSource(result.info.getSource());
            oneCell.setLastModified(result.info.getLastModified());
            adapter.recordStore.updateItem(oneCell, false);
            OfflineDownloadAdapter.onDownloadButtonClick(adapter, cellViewHolder, false, oneCell);
        } else {
            CommonUtils.showToastMessage(adapter.activity, adapter.activity.getResources().getString(R.string.down_error_url));
        }
    }
}
