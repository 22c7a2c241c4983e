package com.bratevel.common.company;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.view.GridViewWithHeaderAndFooter;
import com.bratevel.mobileforyouyue.reader.R;

/**
 * Shows the photos of one album. The album comes from the "bean" argument, or from
 * setCultureItemSubBean before the view is built.
 */
public class CulturePhotoListFragment extends BaseNewFragment {

	private DetailBean cultureItemSubBean;
	private GridViewWithHeaderAndFooter mGridView;
	private CulturePhotoListFragment$PhotoListAdapter mCultureAdapter;

	LayoutInflater mInflater;

	private View rootView;

	@Override
	public void changeNight() {
		if (iset != null) {
			iset.onChangeNight();
		}
		setTopbarTitle(
				getArguments() != null ? cultureItemSubBean.title
						: getResources().getString(R.string.title_culture_pwall),
				rootView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.culture_fragment_pwall, null);
		String title = getResources().getString(R.string.title_culture_pwall);
		Bundle bundle = getArguments();
		if (bundle != null) {
			cultureItemSubBean = (DetailBean) bundle
					.getSerializable("bean");
			// When arguments are present, the album's own title replaces the default wall title.
			title = cultureItemSubBean.title;
		}
		setTopbarTitle(title, rootView);

		mGridView = (GridViewWithHeaderAndFooter) rootView
				.findViewById(R.id.cultrue_pwall_gridview);
		mCultureAdapter = new CulturePhotoListFragment$PhotoListAdapter(this);
		// A blank one-line header pushes the first row of photos down below the top bar.
		TextView tvheader = new TextView(act);
		tvheader.setText("\n");
		mGridView.addHeaderView(tvheader);
		// The data is set before the adapter is attached. With no bean, the grid reports a count
		// of 0 and stays empty.
		mCultureAdapter.setData(cultureItemSubBean);

		mGridView.setAdapter(mCultureAdapter);
		mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter inflates its rows through mInflater, so it must be set before the grid first
		// lays out.
		mInflater = inflater;

		return rootView;
	}

	public void setCultureItemSubBean(DetailBean cultureItemSubBean) {
		this.cultureItemSubBean = cultureItemSubBean;
	}

}
