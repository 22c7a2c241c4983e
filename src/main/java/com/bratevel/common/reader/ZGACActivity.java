/*
 * Hosts a CultureZGACMainFragment, passing it the "title" and "autoShowSendPw" extras. It keeps
 * the activity background in step with night reading mode. The fragment talks back through an
 * IBaseNewFragmnet callback: back closes the activity, and a night-mode change rereads AppPrefs
 * and recolours. Activity results are handed on to the fragment. initview must follow
 * setContentView, because setChangeBgColor uses the two views it looks up.
 */
package com.bratevel.common.reader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bratevel.common.company.CultureZGACMainFragment;
import com.bratevel.common.reader.fragment.ifc.IBaseNewFragmnet;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

public class ZGACActivity extends FragmentActivity {
    private String title; // 标题
    private CultureZGACMainFragment smFg;
    private boolean autoShowSendPw;
    private View mainLayout;
	private View contenLayout;//Fragment所有的布局(除去正文显示栏标题),做夜间模式背景色用

	private void initview() {
		mainLayout = findViewById(R.id.at_main_controll_layout);
		contenLayout = findViewById(R.id.main_content_layout);
		// Applies the stored read mode once, before the fragment exists; later changes arrive
		// through onChangeNight.
		setChangeBgColor(AppPrefs.isReadModel(this));
	}
	
	/**
	    *  设置夜间背景色
	    * @param value
	    */
	final void setChangeBgColor(boolean value) {
		// true selects night colours (black outside, read_night_bg_black for content); false makes
		// both layouts white.
		if (value) {
			mainLayout.setBackgroundColor(getResources().getColor(
					R.color.black));
			contenLayout.setBackgroundColor(getResources().getColor(
					R.color.read_night_bg_black));
		} else {
			mainLayout.setBackgroundColor(getResources().getColor(
					R.color.white));
			contenLayout.setBackgroundColor(getResources().getColor(
					R.color.white));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (smFg != null) {
			// Forwards every result to the fragment unchanged, whatever its request code.
			smFg.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragment is added anew below, so saved fragments are not restored.
		super.onCreate(null);
		setContentView(R.layout.activity_second_fragment_manager);
		// Placed after setContentView; before it, findViewById returns null and setChangeBgColor
		// would fail.
		initview();
		title = getIntent().getStringExtra("title");
		autoShowSendPw =getIntent().getBooleanExtra("autoShowSendPw", false);
		smFg = new CultureZGACMainFragment();
		smFg.setIBaseNewFragmnet(new IBaseNewFragmnet() {
			@Override
			public void onClickBack() {
				ZGACActivity.this.finish();
			}

			@Override
			public void onChangeNight() {
				// Rereads the preference rather than taking a value, so the colours always match
				// what AppPrefs currently stores.
				setChangeBgColor(AppPrefs.isReadModel(ZGACActivity.this));
			}
		});
		// Values are set before the fragment is added, so they are in place when it builds its
		// views.
		smFg.setValue(title,autoShowSendPw);// 设置标题
		FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
		// add is enough here: super.onCreate(null) restores no earlier fragment, so only this
		// instance sits in the container.
		fm.add(R.id.main_content_layout, smFg);
		fm.commit();
	}
	
}
