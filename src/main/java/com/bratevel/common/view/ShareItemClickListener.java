/*
 * Click handler for one share-grid cell. It logs an analytics event whose name depends on the
 * chooser's shareType. It then closes the dialog through the share listener when one is set, and
 * calls ShareChooseView.share with the adapter's content and the share id at this cell's index.
 */
package com.bratevel.common.view;

import android.view.View;

import com.bratevel.analytics.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;

final class ShareItemClickListener implements View.OnClickListener {
    final ShareGridAdapter adapter;
    /**
     * Grid position fixed at bind time, used to index both the types and ids arrays.
     */
    private final int index;

    ShareItemClickListener(ShareGridAdapter shareGridAdapter, final int position) {
        this.adapter=shareGridAdapter;
        this.index = position;
    }

    @Override
    public final void onClick(View view) {
        // Types 6, 5 and 4 log newsShare, articleShare and magazineShare with the article id under
        // "id"; any other type logs nothing.
        if (adapter.shareView.shareType == 6) {
            String id = adapter.articleId;
            String type = adapter.types[index];
            Map<String, String> eventProperty = new HashMap<String, String>();
            Map<String, Object> pageProperty = new HashMap<String,
                    Object>();
            pageProperty.put("type", type);
            eventProperty.put("id", id);
            AnalyticsManager.getInstance().trackEvent("newsShare",
                    eventProperty);
        } else if (adapter.shareView.shareType == 5) {
            String id = adapter.articleId;
            String type = adapter.types[index];
            Map<String, String> eventProperty = new HashMap<String, String>();
            Map<String, Object> pageProperty = new HashMap<String,
                    Object>();
            pageProperty.put("type", type);
            eventProperty.put("id", id);
            AnalyticsManager.getInstance().trackEvent("articleShare",
                    eventProperty);
        } else if (adapter.shareView.shareType == 4) {
            String id = adapter.articleId;
            String type = adapter.types[index];
            Map<String, String> eventProperty = new HashMap<String, String>();
            Map<String, Object> pageProperty = new HashMap<String,
                    Object>();
            pageProperty.put("type", type);
            eventProperty.put("id", id);
            AnalyticsManager.getInstance().trackEvent("magazineShare",
                    eventProperty);
        }
        // The dialog is closed before sharing starts; a missing listener only skips the close.
        if (adapter.shareView.shareListener != null) {
            adapter.shareView.shareListener.closeDialog();
        }
        // For example, the cell at index 1 passes ids[1], which is 102.
        adapter.shareView.share(adapter.shareView.context, adapter.title, adapter.url,
                adapter.description, adapter.imageUrl, adapter.ids[index],
                adapter.articleId);
    }
}
