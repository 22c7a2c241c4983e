/*
 * Handles a tap on one company row. When the row's id differs from the company id stored in
 * AppPrefs, it opens a CompanySwitchDialog that holds this listener, the row position and the
 * company.
 */
package com.bratevel.common.reader.fragment;

import android.view.View;

import com.bratevel.common.bean.BookData;
import com.bratevel.common.util.AppPrefs;

class CompanyItemClickListener implements View.OnClickListener {
    private final BookData cpyNb;
    private final int position;
    final CompanyListAdapter adapter;
    CompanyItemClickListener(CompanyListAdapter adapter,BookData cpyNb,int position){
        this.adapter=adapter;
        this.cpyNb=cpyNb;
        this.position=position;
    }
    @Override
    public void onClick(View v) {
        String companyId=cpyNb.id;
        // Tapping the company that is already current does nothing.
        if (!companyId.equals(AppPrefs.getCompanyId(adapter.fragment.act))){
            CompanySwitchDialog dialog=new CompanySwitchDialog(this,adapter.fragment.act,position,cpyNb);
            dialog.show("提示", "确定要切换到企业：" + cpyNb.name + "吗？", "确定", "取消",false);
        }
    }
}
