package com.bratevel.common.reader.fragment;

import android.os.AsyncTask;

import com.bratevel.common.bean.BookData;
import com.bratevel.common.bean.UserBean;
import com.bratevel.common.device.AssetReader;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;

/**
 * Switches the current company to book.id, then reopens the main screen.
 */
class AddCompanyTask extends AsyncTask<Void, Void, UserBean> {
    private final BookData book ;
    final CompanyListFragment fragment;
    AddCompanyTask(CompanyListFragment fragment,BookData book){
        this.fragment=fragment;
        this.book=book;
    }
    @Override
    protected UserBean doInBackground(Void... arg0) {
        UserBean ub = fragment.lManager.recoverCompany(book.id);
        // Only on code 1 and state 1 are the cache directory emptied and the image
        // cache cleared, off the UI thread.
        if (ub != null && ub.status == 1
                && ub.success == 1) {
            new AssetReader().clearDir(CommonUtils.getCacheDirPath());
            ImageHelper.clearCache();
        }
        return ub;
    }
    @Override
    protected void onPostExecute(UserBean result) {
        super.onPostExecute(result);
        // Hidden in every outcome, including a null result.
        fragment.loadPw.hideLoading();
        if (result == null) {
            CommonUtils.showToastResource(fragment.act, R.string.tip_result_null_tip);
        } else if (result.status == 0 || result.success == 0) {
            CommonUtils.showToastMessage(fragment.act, result.error);
        } else {
            if (result.status == 1
                    && result.success == 1) {
                // 保存UUID
                AppPrefs.setUuid(fragment.act, result.uuid);
                // 保存用户基本信息
                AppPrefs.saveUserBasic(fragment.act, result.name, result.title, result.engName, result.cardTel, result.email, result.boss);
                // The user, uuid, menu and company data are saved before the main screen opens,
                // so it reads the new company's values.
                AppPrefs.saveMenuNames(fragment.act, result);
                AppPrefs.saveCompanyInfo(fragment.act, result.enterprise);
                ActivityNavigator.openMainFragment(fragment.act);
                // 关闭当前页面
                fragment.act.finish();
            }
        }
    }
}
