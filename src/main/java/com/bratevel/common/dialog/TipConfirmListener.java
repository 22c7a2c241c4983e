/*
 * Runs the OK action of a TipDialog, chosen by the tip type fixed at construction. It always
 * cancels the dialog first. Then, depending on the type, it clears stored company or user data
 * through AppPrefs, opens another screen through ActivityNavigator and finishes the current one.
 * The TipDialog's context must be an Activity for the finish calls.
 */
package com.bratevel.common.dialog;

import android.app.Activity;
import android.view.View;

import com.bratevel.common.bean.BookData;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;

final class TipConfirmListener implements View.OnClickListener {
    private final int tipType;
    final TipDialog owner;

    TipConfirmListener(TipDialog tipDialog, int tipType) {
        owner = tipDialog;
        this.tipType = tipType;
    }

    public final void onClick(View paramView) {
        owner.dialog.cancel();
        switch (tipType) {
            // 100 and 104 behave the same: clear company info, open the main screen, finish.
            case 100:
                AppPrefs.saveCompanyInfo(owner.context, (BookData) null);
                ActivityNavigator.openMainFragment(owner.context);
                ((Activity) owner.context).finish();
                break;
            // 101 always clears user info and leaves the screen only if a company id is still
            // stored.
            case 101:
                if (AppPrefs.getCompanyId(owner.context) != null) {
                    AppPrefs.clearUserInfo(owner.context);
                    ActivityNavigator.openMainFragment(owner.context);
                    ((Activity) owner.context).finish();
                } else {
                    AppPrefs.clearUserInfo(owner.context);
                }
                break;
            // 102 only closes the dialog.
            case 102:
                break;
            // 103 and 105 clear company info and open the company list with argument 2.
            case 103:
                AppPrefs.saveCompanyInfo(owner.context, (BookData) null);
                ActivityNavigator.openCompanyList(owner.context, 2);
                ((Activity) owner.context).finish();
                break;
            case 104:
                AppPrefs.saveCompanyInfo(owner.context, (BookData) null);
                ActivityNavigator.openMainFragment(owner.context);
                ((Activity) owner.context).finish();
                break;
            case 105:
                AppPrefs.saveCompanyInfo(owner.context, (BookData) null);
                ActivityNavigator.openCompanyList(owner.context, 2);
                ((Activity) owner.context).finish();
                break;
        }
    }
}
