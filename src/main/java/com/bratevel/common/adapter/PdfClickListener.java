/*
 * Click handler for the pdf edition of one offline record; it passes the adapter, the row's pdf
 * view and the record to OfflineDownloadAdapter.onDownloadButtonClick with isTw false, so the
 * state is read from pageCount. getView makes a new one on every bind.
 */
package com.bratevel.common.adapter;

import android.view.View;

import com.bratevel.common.bean.ReaderSettingsBean;
import com.bratevel.newcustom.view.OfflineItemRelativaLayout;

/**
 * pdf 下载按钮的点击监听。
 */
final class PdfClickListener implements View.OnClickListener {
    final OfflineDownloadAdapter adapter;
    private final OfflineItemRelativaLayout cellViewHolder;
    private final ReaderSettingsBean oneCell;

    PdfClickListener(OfflineDownloadAdapter adapter, OfflineItemRelativaLayout cellViewHolder, ReaderSettingsBean oneCell) {
        this.adapter = adapter;
        this.cellViewHolder = cellViewHolder;
        this.oneCell = oneCell;
    }

    @Override
    public void onClick(View v) {
        OfflineDownloadAdapter.onDownloadButtonClick(adapter, cellViewHolder, false, oneCell);
    }
}
