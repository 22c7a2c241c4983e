/*
 * Base for fragments that follow the app's night reading mode and theme color and report back
 * presses to a host callback. isNight is loaded from preferences on attach and rechecked whenever
 * the fragment is shown again, and the subclass changeNight runs only when the mode differs;
 * handlerChangeNight forces a change from outside. setTopbarTitle styles the title bar in a given
 * content view and routes its back arrow through clickBack to the callback set with
 * setIBaseNewFragmnet, which onDetach clears.
 */
package com.bratevel.common.reader.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.reader.fragment.ifc.IBaseNewFragmnet;
import com.bratevel.mobileforyouyue.reader.R;

public abstract class BaseNewFragment extends Fragment {
    public IBaseNewFragmnet iset;
    public Activity act;
    public int target;

    private static final String ISET_KEY = "ifgmt";
    public abstract void changeNight();

    public boolean isNight = false;


    /**
     * Does nothing when no callback is set, including after onDetach has cleared it.
     */
    public void clickBack() {
        if (iset != null)
            iset.onClickBack();// 关闭fragmnet
    }

    /**
     * Unlike onHiddenChanged, this calls changeNight even when the mode is unchanged.
     */
    public void handlerChangeNight(boolean isNight) {
        this.isNight = isNight;
        changeNight();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.act = activity;
        isNight = AppPrefs.isReadModel(act);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        iset = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the shown transition does anything. The topbar is looked up in the whole activity
        // view tree, not just this fragment's view, so it is found wherever it sits in the
        // activity layout.
        if (!hidden) {
            boolean isNight = AppPrefs.isReadModel(act);
            View tv = act.findViewById(R.id.topbar_bg);
            if (tv != null) {
                int color = CommonUtils.getThemeColor(getActivity());
                tv.setBackgroundColor(color);
            }
            // changeNight runs only on a real change, and after the field is updated, so the
            // subclass sees the new mode during the call.
            if (this.isNight != isNight) {
                this.isNight = isNight;
                changeNight();
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public void setIBaseNewFragmnet(IBaseNewFragmnet iset) {
        this.iset = iset;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setTopbarTitle(String title, View contentView) {
        TextView titleView = (TextView) contentView
                .findViewById(R.id.common_second_topbar_tv_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        ImageView backImg = (ImageView) contentView
                .findViewById(R.id.common_second_topbar_iv_back);
        if (backImg != null) {
            backImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickBack();
                }
            });
        }

        View v = contentView.findViewById(R.id.content_layout);
        if (v != null) {
            // The mode is read from preferences at call time, not from isNight: black background
            // in night mode, white otherwise.
            if (AppPrefs.isReadModel(getActivity())) {
                v.setBackgroundColor(getResources().getColor(
                        R.color.read_night_bg_black));
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        // 为topbar设置blackground
        View tv = contentView.findViewById(R.id.topbar_bg);
        if (tv != null) {
            int color = CommonUtils.getThemeColor(getActivity());
            tv.setBackgroundColor(color);
        }

    }

}
