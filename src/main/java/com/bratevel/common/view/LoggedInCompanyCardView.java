/*
 * Redeems a company card for a user who is already signed in. The inherited form hides its account
 * section, and useCard sends the stored account id with the card's number and password.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.view.View;

import com.bratevel.common.bean.CompanyCardInfo;
import com.bratevel.common.bean.UserBean;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

/**
 * 使用企业卡（已登录）：只提交卡号和卡密码，账号取自登录信息
 */
public final class LoggedInCompanyCardView extends CompanyCardView {

	public LoggedInCompanyCardView(Context context, CompanyCardListener l, CompanyCardInfo card) {
		super(context, l, card);
		contentView.findViewById(R.id.company_card_layout_account).setVisibility(View.GONE);
	}

	@Override
	UserBean useCard() {
		return api.useCard(AppPrefs.getAccountId(context), null, null, null, card.cardNumber, card.password);
	}
}
