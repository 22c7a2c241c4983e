/*
 * Shows a company card taken from the "bean" argument, picking a view by login state, and reports
 * a successful card opening to the host. When AppPrefs has no username the not-logged-in
 * CompanyCardView is added; otherwise LoggedInCompanyCardView is added. Either view calls back
 * through CompanyCardListener, and loginCompanySuccess forwards to openCardSuccess, which notifies
 * iset.
 */
package com.bratevel.common.reader.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bratevel.common.bean.CompanyCardInfo;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.reader.fragment.ifc.ICompanCardOpenFragment;
import com.bratevel.common.view.CompanyCardListener;
import com.bratevel.common.view.CompanyCardView;
import com.bratevel.common.view.LoggedInCompanyCardView;
import com.bratevel.mobileforyouyue.reader.R;

public class OpenCompanyCardFragment extends BaseNewFragment implements CompanyCardListener {
    private LoadingDialog loadPw;
    private CompanyCardInfo mCardBean;
    private LinearLayout contentLayout;
    private CompanyCardView mCompanyCardView;// 未登录
    private LoggedInCompanyCardView mCompanyCardViewLoginAlready;// 登录了

    private View rootView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_open_company_card, null);
        initView();
        return rootView;
    }

    private void initView() {
        // This inflation replaces the rootView assigned in onCreateView, so the view that is
        // returned, titled and searched is the one created here.
        rootView = LayoutInflater.from(act).inflate(R.layout.activity_open_company_card, null);
        setTopbarTitle("使用卡", rootView);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.at_open_company_card_content_layout);
        loadPw = new LoadingDialog(act);

        Bundle b = getArguments();
        if (b != null) {
            mCardBean = (CompanyCardInfo) b.getSerializable("bean");
        }
        // With no arguments or no bean, the content layout stays empty.
        if (mCardBean != null) {
            setInfoView();
        }
    }

    private void setInfoView() {
        if (AppPrefs.getUsername(act) == null) {
            mCompanyCardView = new CompanyCardView(act, this, mCardBean);
            contentLayout.addView(mCompanyCardView.getContentView());
        } else {
            mCompanyCardViewLoginAlready = new LoggedInCompanyCardView(act, this, mCardBean);
            contentLayout.addView(mCompanyCardViewLoginAlready.getContentView(),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void loginCompanySuccess() {
        openCardSuccess();
    }

    public void openCardSuccess() {
        // Does nothing when iset is null; otherwise iset must implement ICompanCardOpenFragment,
        // or the cast throws.
        if (iset != null)
            ((ICompanCardOpenFragment) iset).openCardSuccess();
    }

    @Override
    public void changeNight() {

    }
}
