/*
 * Asks the user to confirm a company switch. On confirm it closes, moves the adapter's mark to the
 * chosen row and starts loadAddCpTask.
 */
package com.bratevel.common.reader.fragment;

import android.app.Dialog;
import android.content.Context;

import com.bratevel.common.bean.BookData;
import com.bratevel.common.dialog.BaseDialog;

class CompanySwitchDialog extends BaseDialog {
    private final BookData cpyNb;
    private final int position;
    final CompanyItemClickListener listener;

    CompanySwitchDialog(CompanyItemClickListener listener,Context activity,int position, BookData cpyNb){
        super(activity);
        this.listener=listener;
        this.position=position;
        this.cpyNb=cpyNb;
    }
    @Override
    public void positiveDo(Dialog dialog) {
        dialog.cancel();
        // The mark moves before the switch result arrives, and nothing here resets it.
        listener.adapter.currentSelect = position;
        listener.adapter.notifyDataSetChanged();
        listener.adapter.fragment.loadAddCpTask(cpyNb);
    }
}
