/*
 * Reconciles the saved favourite lists for two category kinds (0, then 1) against the cached
 * category list, saves each result, and finally calls syncServer. For each kind, an entry from
 * loadNewsOrMagazineCategory is kept if its id is absent from loadCachedCategory's list, or if it
 * is present there and also in fetchCategory's list. run handles kind 0 and puts the entries
 * matched in both lists ahead of those absent from the cached list. mergeSubCategory handles kind
 * 1 and keeps the loaded order. syncServer runs only after both saves.
 */
package com.bratevel.common.guide.fragment;

import com.bratevel.common.bean.CategorySubBean;
import com.bratevel.common.bean.PageListBean;
import com.bratevel.common.data.DataRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CategoryMergeTask implements Runnable {

    private DataRepository store;

    public CategoryMergeTask(DataRepository store) {
        this.store = store;
    }

    /**
     * Kind 1 merge, called from run after kind 0 has been saved; it never reorders entries.
     */
    private void mergeSubCategory() {
        PageListBean lisCb = store.fetchCategory(1);
        PageListBean tagCb = store.loadCachedCategory(1);
        PageListBean favMagCb = store.loadNewsOrMagazineCategory(1);
        // Nothing is saved for this kind when the loaded list or its items are null.
        if (favMagCb != null && favMagCb.items != null) {
            Map mapTag = new HashMap();
            if (tagCb != null) {
                // A non-null cached bean is expected to carry a non-null items list, since it is
                // iterated directly.
                for (CategorySubBean cb : (List<CategorySubBean>) tagCb.items) {
                    mapTag.put(cb.id, cb);
                }
            }
            List favBeans = new ArrayList();
            Map mapLis = new HashMap();
            if (lisCb != null) {
                for (CategorySubBean cb : (List<CategorySubBean>) lisCb.items) {
                    mapLis.put(cb.id, cb);
                }
            } else {
                // When nothing was fetched, a fresh bean with status 1 and an empty error still
                // carries the merged list, so the save still happens.
                lisCb = new PageListBean();
                lisCb.error = "";
                lisCb.status = 1;
            }
            // keep entries missing from the tag list, or already saved
            for (CategorySubBean cb : (List<CategorySubBean>) favMagCb.items) {
                // Example: loaded [A, B, C], cached has B and C, fetched has B; A is kept because
                // it is not cached, B is kept because it is fetched, C is dropped, giving [A, B].
                if (!mapTag.containsKey(cb.id)) {
                    favBeans.add(cb);
                } else if (mapTag.containsKey(cb.id)) {
                    if (mapLis.containsKey(cb.id)) {
                        favBeans.add(cb);
                    }
                }
            }
            // The merged list replaces the fetched bean's items, so that bean's status and error
            // are saved as they were.
            lisCb.items = favBeans;
            store.saveFavMag(lisCb);
        }
    };

    @Override
    public void run() {
        // Kind 0 uses the same three sources as mergeSubCategory, but ordering differs below.
        PageListBean infCb = store.fetchCategory(0);
        PageListBean tagCb = store.loadCachedCategory(0);
        PageListBean favNewsCb = store.loadNewsOrMagazineCategory(0);
        if (favNewsCb != null && favNewsCb.items != null) {
            Map mapTag = new HashMap();
            if (tagCb != null) {
                for (CategorySubBean cb : (List<CategorySubBean>) tagCb.items) {
                    mapTag.put(cb.id, cb);
                }
            }
            Map mapInf = new HashMap();
            if (infCb != null) {
                for (CategorySubBean cb : (List<CategorySubBean>) infCb.items) {
                    mapInf.put(cb.id, cb);
                }
            } else {
                infCb = new PageListBean();
                infCb.error = "";
                infCb.status = 1;
            }
            List favBeans = new ArrayList();
            List matchTags = new ArrayList();
            // saved entries first, then entries missing from the tag list
            for (CategorySubBean cb : (List<CategorySubBean>) favNewsCb.items) {
                // Example: loaded [A, B, C], cached has B and C, fetched has B; favBeans becomes
                // [B] and matchTags becomes [A], so the saved order is [B, A].
                if (!mapTag.containsKey(cb.id)) {
                    matchTags.add(cb);
                } else if (mapTag.containsKey(cb.id)) {
                    if (mapInf.containsKey(cb.id)) {
                        favBeans.add(cb);
                    }
                }
            }
            favBeans.addAll(matchTags);
            infCb.items = favBeans;
            store.saveFavInfo(infCb);
        }
        // The kind 1 merge and the server sync run even when kind 0 had nothing to save.
        this.mergeSubCategory();
        store.syncServer();
    }
}
