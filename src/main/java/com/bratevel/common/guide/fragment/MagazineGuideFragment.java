/*
 * Lets the user pick kind-1 categories from a grid. Building the view loads the saved selection
 * into mapMagz and shares that map with MagazineGridAdapter, which toggles it. The grid is filled
 * from the cached list or from the bundled mag.json asset. saveFavInfoJson writes the selected
 * entries in grid order. exitFragment, only when isGuide is false, compares the current selection
 * with the one loaded, calls the subclass's flushUI and sets the magazine-favourite flag on a
 * change, and then finishes the activity.
 */
package com.bratevel.common.guide.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bratevel.common.bean.CategorySubBean;
import com.bratevel.common.bean.PageListBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.device.AssetReader;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MagazineGuideFragment extends Fragment {
    Activity act;
    String magR = "m_";
    private DataRepository lManager;
    private MagazineGridAdapter magAdapter;
    private GridView magGv;
    private TextView startTv;
    private MyNormalTextView nameTitleTv;
    private TextView topTitleV;
    private View topV;
    private View lineV;
    /**
     * Selected categories by id; the adapter holds this same instance, so it is only cleared and
     * filled, never reassigned.
     */
    private Map mapMagz = new HashMap<>();
    /**
     * The saved selection as loaded; exitFragment uses it as the baseline.
     */
    private PageListBean mapCb;
    /**
     * While true, exitFragment skips the comparison and the start button also calls
     * ActivityNavigator.openAd.
     */
    boolean isGuide = true;

    private void initview(View rootView) {
        startTv = (TextView) rootView
                .findViewById(R.id.ft_guide_three_start_reader_tv);
        startTv.setOnClickListener(new StartReaderClickListener((this)));
        topV = rootView.findViewById(R.id.ft_guide_two_infor_top_ll);
        topTitleV = (TextView) rootView
                .findViewById(R.id.ft_guide_three_mag_top_tv);
        lineV = rootView.findViewById(R.id.list_info_item_line_bottom);
        nameTitleTv = (MyNormalTextView) rootView
                .findViewById(R.id.ft_guide_three_name_tv);
        nameTitleTv.setTextColor(CommonUtils.getThemeColor(act));
        startTv.setTextColor(CommonUtils.getThemeColor(act));
        magGv = (GridView) rootView
                .findViewById(R.id.ft_guide_three_magzaine_gridview);

        // Loading before the grid gets items means the first drawing already shows saved
        // selections.
        loadFavMagJson();

        magAdapter = new MagazineGridAdapter((this), mapMagz);
        magGv.setAdapter(magAdapter);

        PageListBean catCb = lManager.loadCachedCategory(1);

        if (catCb != null && catCb.items != null) {
            magAdapter.setItems(getData(catCb.items));
        } else {
            magAdapter.setItems(getData());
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
     * The selection counts as unchanged when the sizes match and every saved id is still in
     * mapMagz, so order is ignored. Example: saved {A, B} and current {A, C} trigger a flush
     * because B is missing. No flush happens when no saved selection was loaded.
     */
    public void exitFragment() {
        if (!isGuide) {
            if (mapCb != null) {
                if (mapCb == null && !mapMagz.isEmpty()) {
                    flushUI();
                    AppPrefs.setMagFav(act, true);
                } else {
                    if (mapCb != null) {
                        if (mapCb.items.size() == mapMagz.size()) {
                            for (CategorySubBean catCb : (List<CategorySubBean>) mapCb.items) {
                                if (!mapMagz.containsKey(catCb.id)) {
                                    flushUI();
                                    AppPrefs.setMagFav(act, true);
                                    break;
                                }
                            }
                        } else {
                            flushUI();
                            AppPrefs.setMagFav(act, true);
                        }
                    }
                }
            }
        }
        act.finish();
    }

    public abstract void flushUI();

    /**
     * Returns the parsed mag.json items; the bean built here is not added to the result.
     */
    public List getData() {
        List cbs = new ArrayList();
        CategorySubBean catCb = new CategorySubBean();
        catCb.id = "-1";
        catCb.icon = null;
        catCb.name = "\u6742\u5fd7";
        cbs.addAll(this.randomData("mag.json"));
        return cbs;
    }

    /**
     * Returns mags unchanged; the bean built here is not added to it.
     */
    public List getData(List mags) {
        CategorySubBean catCb = new CategorySubBean();
        catCb.id = "-1";
        catCb.icon = null;
        catCb.name = "\u6742\u5fd7";
        return mags;
    }

    public void loadFavMagJson() {
        // Cleared in place because the adapter shares this map.
        mapMagz.clear();
        mapCb = lManager.fetchCategory(1);
        if (mapCb != null && mapCb.items != null) {
            for (CategorySubBean catCb : (List<CategorySubBean>) mapCb.items) {
                mapMagz.put(catCb.id, catCb);
            }
        }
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
        View rootView = inflater.inflate(R.layout.fragment_guide_three, null);
        initview(rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Parses a bundled JSON asset through the repository singleton and returns its items.
     */
    public List randomData(String name) {
        String catJson = AssetReader.readAsset(act, name);
        return DataRepository.getInstance(act).fetchCategory(catJson).items;
    }

    /**
     * Walks the grid rows, so the saved order follows the grid, and selected ids not shown in the
     * grid are dropped. Example: grid [A, B, C] with {C, A, Z} selected saves [A, C]. magAdapter
     * must exist, so this needs onCreateView to have run.
     */
    public void saveFavInfoJson() {
        PageListBean catCb = new PageListBean();
        catCb.error = "";
        catCb.status = 1;
        List selectCbs = new ArrayList();
        for (int i = 0; i < magAdapter.getCount(); i++) {
            CategorySubBean cb = (CategorySubBean) mapMagz
                    .get(magAdapter.getBean(i).id);
            if (cb != null) {
                selectCbs.add(cb);
            }
        }
        catCb.items = selectCbs;
        lManager.saveFavMag(catCb);
    }

    public void setIsGuide(boolean isGuide) {
        this.isGuide = isGuide;
    }

}
