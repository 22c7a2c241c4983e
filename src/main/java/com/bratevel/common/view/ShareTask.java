/*
 * AsyncTask that publishes content through ShareChooseView.publishContent off the main thread.
 * Back on the main thread, it hides the loading indicator, parses the returned string as a
 * DetailBean and shows a toast for the outcome.
 */
package com.bratevel.common.view;

import android.os.AsyncTask;

import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.device.ResultParser;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.List;

final class ShareTask extends AsyncTask {


    final ShareChooseView shareView;
    /**
     * The article's id, passed unchanged to publishContent.
     */
    private final String articleId;
    /**
     * Forwarded unchanged to publishContent along with the images and content.
     */
    private final int shareType;
    private final List images;
    private final String content;

    ShareTask(ShareChooseView shareChooseView, String articleId,
              int shareType, List images, String content) {
        this.shareView = shareChooseView;
        this.articleId = articleId;
        this.shareType = shareType;
        this.images = images;
        this.content = content;
    }

    @Override
    protected final Object doInBackground(Object... arg0) {
        return ShareChooseView.publishContent(shareView, articleId, shareType, images,
                content);
    }

    @Override
    protected final void onPostExecute(Object res) {
        // The background result must be a String, or this cast fails.
        String result = (String) res;


        super.onPostExecute(result);
        shareView.interactHelper.hideLoading();
        ResultParser parser = new ResultParser(shareView.context);
        DetailBean feedDetail = parser.parseFeedDetail(result);
        // A null parse shows a generic resource message, status 0 shows the server's error text,
        // and any other status shows the success message.
        if (feedDetail == null) {
            CommonUtils.showToastResource(shareView.context, R.string
                    .tip_result_null_tip);
        } else if (feedDetail.status == 0) {

            CommonUtils
                    .showToastMessage(shareView.context, feedDetail.error);
        } else {
            CommonUtils.showToastMessage(shareView.context, "发布成功");
        }
    }

}
