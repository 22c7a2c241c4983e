/*
 * Hosts a tab whose only screen is a YueFragment, created lazily in getMainFragment and configured
 * through a Bundle. Background changes, bottom refresh and back clicks are overridden to do
 * nothing. Night-mode switches, activity results and visibility changes are forwarded to the
 * current child.
 */
package com.bratevel.common.reader.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.reader.fragment.YueFragment;
import com.bratevel.mobileforyouyue.reader.R;

public class YueMainFragmnet extends BaseMainFragment {

    /**
     * Built on the first getMainFragment call and returned on every later call.
     */
    private YueFragment yueFragment;

    @Override
    public int getLayoutId() {
        return R.id.fragment_main_local_control;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_main_local, null);
    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public Fragment getMainFragment() {
        if (yueFragment == null) {
            yueFragment = new YueFragment();
            // Arguments are set right after construction, before the fragment is handed out. The
            // key "bool" is false, and the key "title" holds the escaped string literal.
            Bundle data = new Bundle();
            data.putBoolean("bool", false);
            data.putString("title", "\u9605\u89c8\u5ba4");
            yueFragment.setArguments(data);
        }
        return yueFragment;
    }

    @Override
    public void changeNight() {// 切换背景色
        // 无操作
    }

    /**
     * 切换日夜间模式
     *
     * @param isNight 是否是夜间
     */
    @Override
    public void handlerChangeNight(boolean isNight) {
        super.handlerChangeNight(isNight);
        // The top child must be a BaseNewFragment, or the cast throws ClassCastException.
        BaseNewFragment fragment = (BaseNewFragment) getCurrFragment();
        fragment.handlerChangeNight(isNight);
    }

    /*
     * 刷新底部UI
     */
    @Override
    public void flushBottomUI() {
        // 无操作
    }

    /*
     * 阅刊点击返回
     */
    @Override
    public void clickBack() {
        // 无操作
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the top child; getCurrFragment must not return null when a result
        // arrives.
        getCurrFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The superclass runs first, then the top child receives the same hidden flag.
        super.onHiddenChanged(hidden);
        ((BaseNewFragment) getCurrFragment()).onHiddenChanged(hidden);
    }
}
