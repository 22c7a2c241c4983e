/*
 * Lets the user pick kind-0 categories from a grid and shows the current location. Building the
 * view loads the saved selection and the favourites map. It then merges in the cached category
 * list, auto-selecting defaultSelected entries never offered before and dropping selections no
 * longer listed. selectBeans keeps the selection order, mapInfor looks selections up by id, and
 * doEvent records ids already stored. saveFavInfoJson writes selectBeans and doEvent. exitFragment
 * compares the selection with what was loaded, calls the subclass's flushUI on a change or a
 * location change, and then finishes the activity.
 */
package com.bratevel.common.guide.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratevel.common.bean.CategorySubBean;
import com.bratevel.common.bean.PageListBean;
import com.bratevel.common.bean.ShareBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.device.AssetReader;
import com.bratevel.common.log.Logger;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.view.GridViewWithHeaderAndFooter;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class InfoGuideFragment extends Fragment {
    Activity act;
    String infoR = "i_";
    private DataRepository lManager;
    private GridViewWithHeaderAndFooter inforGv;
    private GuideAdapter inforAdapter;
    private TextView nextTwoTv;
    private View topV;
    private View lineV;
    private TextView topTitleV;
    private MyNormalTextView nameTitleTv;
    /**
     * Id to bean for selected categories, checked so a default entry is not selected twice.
     */
    Map mapInfor = new HashMap<>();
    List selectBeans = new ArrayList();
    /**
     * Ids already stored as favourites; loadFavInfoJson replaces this map with the repository's
     * and adds each saved id, so previously offered defaults are not re-added.
     */
    Map doEvent = new HashMap();
    ViewPager viewgroup;
    /**
     * Set when filtrationInvalidTag auto-selects a default; isNewAdd() then saves the selection.
     */
    private boolean isNewAdd = false;
    private TextView localTv;
    private ImageView localIv;
    private ProgressBar progressBar;
    private PageListBean saveCb;

    /**
     * Two passes over the fresh list. Pass one records every id and appends each defaultSelected
     * entry found in neither doEvent nor mapInfor. Pass two keeps only selections whose id is
     * still listed, in their existing order. Example: selected [A, X], fresh list [A, B (default,
     * new), C] gives [A, X, B] after pass one and [A, B] after pass two.
     */
    private void filtrationInvalidTag(PageListBean lista) {
        Map newTags = new HashMap();
        CategorySubBean cb;
        for (Object obj : lista.items) {
            cb = (CategorySubBean) obj;
            // Only the keys matter here; the null value just marks the id as present.
            newTags.put(cb.id, null);
            if (cb.defaultSelected == 1) {
                if ((doEvent.get(cb.id) == null) && (mapInfor.get(cb.id) == null)) {
                    mapInfor.put(cb.id, cb);
                    selectBeans.add(cb);
                    isNewAdd = true;
                }
            }
        }
        List tempa = new ArrayList();
        for (Object obj : selectBeans) {
            cb = (CategorySubBean) obj;
            if (newTags.containsKey(cb.id)) {
                tempa.add(cb);
            }
        }
        // selectBeans now refers to a new list rather than the one filled earlier.
        selectBeans = tempa;
    }

    private void initview(View rootView) {
        topV = rootView.findViewById(R.id.ft_guide_two_infor_top_ll);
        nextTwoTv = (TextView) rootView
                .findViewById(R.id.ft_guide_two_nextpage_tv);
        topTitleV = (TextView) rootView
                .findViewById(R.id.ft_guide_two_infor_top_tv);
        lineV = rootView.findViewById(R.id.list_info_item_line_bottom);
        nameTitleTv = (MyNormalTextView) rootView
                .findViewById(R.id.ft_guide_two_name_title);
        nameTitleTv.setTextColor(CommonUtils.getThemeColor(act));
        nextTwoTv.setTextColor(CommonUtils.getThemeColor(act));
        View topBarBg = rootView.findViewById(R.id.topbar_bg);
        if (topBarBg != null)
            topBarBg.setBackgroundColor(CommonUtils
                    .getThemeColor(getActivity()));
        // Without a pager the button becomes a start button that saves and exits; with one it
        // saves and pages forward. So setViewPager must be called before onCreateView to get
        // paging.
        if (viewgroup == null) {
            handlerNextTv();
        } else {
            nextTwoTv.setOnClickListener(new InfoNextClickListener((this)));
        }
        progressBar = (ProgressBar) rootView
                .findViewById(R.id.ft_guide_two_information_loadbar);
        localTv = (TextView) rootView
                .findViewById(R.id.ft_guide_two_information_local_tv);
        localIv = (ImageView) rootView
                .findViewById(R.id.ft_guide_two_information_local_iv);
        localIv.setOnClickListener(new LocalInfoClickListener((this)));
        inforGv = (GridViewWithHeaderAndFooter) rootView
                .findViewById(R.id.ft_guide_two_information_gridview);
        TextView textView = new TextView(act);
        textView.setText("");
        inforGv.addHeaderView(textView);
        inforAdapter = new GuideAdapter((this));

        inforGv.setAdapter(inforAdapter);

        // The saved selection and doEvent must be loaded before filtrationInvalidTag, which checks
        // both when deciding on defaults.
        loadFavInfoJson();

        PageListBean cb = lManager.loadCachedCategory(0);
        if (cb != null) {
            filtrationInvalidTag(cb);
        }

        // The cached list supplies the grid rows; otherwise getData() parses the bundled tag.json
        // asset.
        if (cb != null && cb.items != null) {
            inforAdapter.setItems(getData(cb.items));
            for (CategorySubBean ca : (List<CategorySubBean>) cb.items)
                Logger.error("mg", "cbs::::" + ca.id);

        } else {
            inforAdapter.setItems(getData());
        }
        setChangeBgColor(AppPrefs.isReadModel(act));
    }

    private void setChangeBgColor(boolean isNight) {
        if (isNight) {
            topV.setBackgroundColor(getResources().getColor(R.color.black));
            topTitleV.setTextColor(getResources().getColor(
                    R.color.read_night));
            lineV.setBackgroundColor(getResources().getColor(
                    R.color.black));
        } else {
            topV.setBackgroundColor(getResources().getColor(
                    R.color.guide_top));
            topTitleV.setTextColor(getResources().getColor(
                    R.color.grey_dark_color));
            lineV.setBackgroundColor(getResources().getColor(
                    R.color.read_day_line));
        }
    }

    /**
     * Calls flushUI when the location changed, when the counts differ, when any position holds a
     * different id (so order matters), or when nothing was saved but something is selected now.
     * Example: saved [A, B] and selected [B, A] flush at index 0. The activity is finished in
     * every case.
     */
    protected void exitFragment() {
        Logger.error("mg", "infoCb: " + saveCb);
        if (AppPrefs.isLocationChanged(act)) {
            flushUI();
        } else {
            if (saveCb != null && saveCb.items != null) {
                if (saveCb.items.size() == selectBeans.size()) {
                    for (int i = 0; i < selectBeans.size(); i++) {
                        if (!(((CategorySubBean) saveCb.items.get(i)).id
                                .equals(((CategorySubBean) selectBeans.get(i)).id))) {
                            flushUI();
                            break;
                        }
                    }
                } else {
                    flushUI();
                }

            } else if (saveCb == null && selectBeans.size() > 0) {
                flushUI();
            }
        }
        act.finish();
    }

    public abstract void flushUI();

    public List getData() {
        List cbs = new ArrayList();
        cbs.addAll(this.randomData("tag.json"));
        return cbs;
    }

    /**
     * Returns the given list unchanged; as a public method, subclasses can override it to adjust
     * the rows.
     */
    public List getData(List infors) {
        return infors;
    }

    public void handlerNextTv() {
        nextTwoTv.setText(getResources().getString(R.string.guide_start_read));
        nextTwoTv.setOnClickListener(new InfoStartClickListener((this)));
    }

    /**
     * Calling this also saves the selection whenever a default was auto-added.
     */
    public boolean isNewAdd() {
        if (isNewAdd)
            saveFavInfoJson();
        return isNewAdd;
    }

    public void loadFavInfoJson() {
        // Clearing first keeps a repeated call from duplicating entries.
        mapInfor.clear();
        selectBeans.clear();
        doEvent.clear();
        saveCb = lManager.fetchCategory(0);
        doEvent = lManager.loadFavInfo();
        if (saveCb != null && saveCb.items != null) {
            for (CategorySubBean cb : (List<CategorySubBean>) saveCb.items) {
                mapInfor.put(cb.id, cb);
                selectBeans.add(cb);
                doEvent.put(cb.id, cb.id);
            }
            Logger.error("mg", "selectBeans : " + selectBeans.size() + "  "
                    + mapInfor.size());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location text is refreshed after any activity result, whatever its code.
        setAddL(AppPrefs.getLocationText(act));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        lManager = DataRepository.getInstance(act);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guide_two, null);
        initview(rootView);
        // When no location is stored, the text and progress bar are left as inflated.
        if (AppPrefs.getLocation(act) != null)
            setAddL(AppPrefs.getLocationText(act));
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the selection collections are cleared; doEvent keeps its contents until the next
        // load.
        mapInfor.clear();
        selectBeans.clear();
    }

    /**
     * Reads a bundled asset as JSON text and parses it with the string overload of fetchCategory,
     * returning its items.
     */
    public List randomData(String name) {
        String catJson = AssetReader.readAsset(act, name);
        return lManager.fetchCategory(catJson).items;
    }

    /**
     * Stores selectBeans itself as the items, in selection order, together with the doEvent map.
     */
    public void saveFavInfoJson() {
        PageListBean catCb = new PageListBean();
        catCb.error = "";
        catCb.status = 1;
        catCb.items = selectBeans;
        lManager.saveFavInfo(catCb);
        lManager.saveFavorites(doEvent);
    }

    public void setAddL(String address) {
        // This can be called before the view exists, for example from setGpsInfo; the null checks
        // make it do nothing then.
        if (localTv != null && progressBar != null) {
            localTv.setText("\u5f53\u524d\uff1a" + address);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Overwrites the stored location only when the stored one is incomplete; the act check skips
     * everything before onCreate has run.
     */
    public void setGpsInfo(ShareBean shareBean) {
        if (act != null) {
            if (AppPrefs.isLocationIncomplete(act)) {
                AppPrefs.saveLocation(act, shareBean);
            }
            setAddL(AppPrefs.getLocationText(act));
        }
    }

    public void setViewPager(ViewPager viewgroup) {
        this.viewgroup = viewgroup;
    }
}
