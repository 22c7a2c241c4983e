/*
 * Hosts one screen chosen by setData, so setData must run before getMainFragment. Tag 10 or 12
 * opens the login/register screen with that tag, and tag 11 opens the magazine detail for magId.
 * Night changes go to the inherited iset listener, and activity results go to the current child.
 */
package com.bratevel.common.reader.main.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.bratevel.mobileforyouyue.reader.R;

public class SecondMainFragment extends BaseMainFragment {
    private int tag;
    private String magId;

    @Override
    public int getLayoutId() {
        return R.id.fragment_main_second_control;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_main_second, null);
    }

    @Override
    public void initView(View rootView) {

    }

    public void setData(int tag, String magId) {
        this.tag = tag;
        this.magId = magId;

    }

    @Override
    public Fragment getMainFragment() {
        // tag 10:登录 11:详情
        if (tag == 10 || tag == 12) {
            return getUserLoginRegisterFragment(tag, true);
        } else if (tag == 11) {
            return getMagzineDetailFragment(magId, true, false);
        }
        return null;
    }


    @Override
    public void flushBottomUI() {

    }


    /**
     * 切换背景色
     */
    @Override
    public void changeNight() {
        super.changeNight();
        // iset is optional; when it is null, the night-mode handling is skipped.
        if (iset != null)
            iset.onChangeNight();// 设置夜间处理
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getCurrFragment().onActivityResult(requestCode, resultCode, data);

    }



}
