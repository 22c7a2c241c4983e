/*
 * Offers share targets in a four-column grid above a cancel row and carries out the chosen one.
 * shareArticle and shareMagazine record the share type and hand the title, link, text, image and
 * id to a ShareGridAdapter. share then dispatches on the target id. Targets 100, 102 and 103 get
 * the locally cached image path, 104 gets the image URL, and 105 starts a ShareTask with this
 * view. publishContent builds the request parameters and uploads them.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.share.QqShareHelper;
import com.android.share.ShareEditActivity;
import com.android.share.WeChatShareHelper;
import com.bratevel.common.bean.ArticleBean;
import com.bratevel.common.bean.ContentBean;
import com.bratevel.common.device.ApiRequestBuilder;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.media.view.upload.UploadBuilder;

import java.util.List;
import java.util.Map;

/**
 * 分享选择：新浪微博 100、微信 102、朋友圈 103、QQ好友 104，以及经 ShareTask 发布到互动 105。
 * shareType 为 4 杂志、5 文章、6 新闻。
 */
public class ShareChooseView extends LinearLayout {

    Context context;
    /**
     * Set by shareArticle from its caller, or to 4 by shareMagazine, and passed to ShareTask for
     * target 105.
     */
    int shareType;
    ShareDialogListener shareListener;
    LoadingDialog interactHelper;
    private MyGridView gridView;

    public ShareChooseView(Context context) {
        this(context, null);
    }

    public ShareChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        interactHelper = new LoadingDialog(context);
        // MyGridView measures as tall as all its rows, so every target shows without the grid
        // scrolling inside this layout.
        gridView = new MyGridView(context, null);
        gridView.setNumColumns(4);
        addView(gridView);
        TextView cancelView = new TextView(context);
        cancelView.setText("取消");
        cancelView.setGravity(Gravity.CENTER);
        // Plain pixels, not scaled by density.
        cancelView.setPadding(0, 30, 0, 30);
        cancelView.setOnClickListener(new DialogCloseClickListener(this));
        addView(cancelView);
    }

    public void setShareListener(ShareDialogListener listener) {
        this.shareListener = listener;
    }

    public void shareArticle(ArticleBean bean, int type) {
        shareType = type;
        setupGrid(bean.title, bean.rawUrl, bean.summary, bean.thumbnail, bean.aId);
    }

    public void shareMagazine(ContentBean bean) {
        shareType = 4;
        setupGrid(bean.title, bean.rawUrl, bean.des, bean.thumbnail, bean.magazineId);
    }

    /**
     * articleId 为空时不显示发布到互动
     */
    public void setupGrid(String title, String url, String description, String imageUrl, String articleId) {
        gridView.setAdapter(new ShareGridAdapter(this, title, url, description, imageUrl, articleId));
    }

    final void share(Context context, String title, String url, String description, String imageUrl,
                     int id, String articleId) {
        switch (id) {
            case 100:
                Intent intent = new Intent(context, ShareEditActivity.class);
                intent.putExtra("tag", id);
                intent.putExtra("content", title);
                intent.putExtra("weburl", url);
                intent.putExtra("imageurl", localImage(context, imageUrl));
                context.startActivity(intent);
                break;
            case 102:
            case 103:
                // 102 and 103 go to the same helper; the id passed on is the only thing that
                // differs between them.
                new WeChatShareHelper(context).prepareShare(title, localImage(context, imageUrl), url,
                        description, id);
                break;
            case 104:
                new QqShareHelper(context).shareToQq(title, imageUrl, url);
                break;
            case 105:
                // The loading dialog goes up before the task starts. The share carries no images
                // and uses the title as its text.
                interactHelper.showLoading();
                new ShareTask(this, articleId, shareType, null, title).execute();
                break;
        }
    }

    /**
     * 已缓存的分享图片文件，没有图片或未缓存时为 null
     */
    private static String localImage(Context context, String imageUrl) {
        return TextUtils.isEmpty(imageUrl) ? null : ImageHelper.getLocalPath(context, imageUrl);
    }

    /**
     * 发布到互动：分享类型与内容 id 随正文提交，返回应答文本
     */
    static String publishContent(ShareChooseView view, String id, int type, List images, String content) {
        // The parameters carry the content, the stored account id, the share type, the content id
        // and the current app mode.
        Map params = new ApiRequestBuilder(view.context).contentListParams(view.context, content, null,
                AppPrefs.getAccountId(view.context), type, id, AppState.currentMode);
        // The images list and the value 3 are passed to UploadBuilder as they stand, and its reply
        // text is returned unchanged.
        return new UploadBuilder().upload("http://reader.example/v1/api/interact/add", params, images, 3);
    }
}
