package com.bratevel.common.reader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bratevel.common.bean.ShareBean;
import com.bratevel.common.data.LocationCallback;
import com.bratevel.common.data.LocationHelper;
import com.bratevel.common.guide.fragment.GuideIndexFragment;
import com.bratevel.common.guide.fragment.InfoGuideFragment;
import com.bratevel.common.guide.fragment.MagazineGuideFragment;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.DisplayUtil;

/**
 * Launcher. The first launch, or one from the center screen, shows the three guide pages
 * (welcome, news channels, magazine categories); other launches go straight to the ad screen.
 */
public class GuideActivity extends FragmentActivity {
	private InfoGuideFragment infoFragment;

	/** The guide pages have nothing to refresh on leaving. */
	public static class InfoPage extends InfoGuideFragment {
		@Override
		public void flushUI() {
		}
	}

	public static class MagazinePage extends MagazineGuideFragment {
		@Override
		public void flushUI() {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.currentPage = (int) DisplayUtil.getScreenWidth(this);
		boolean fromCenter = getIntent().getBooleanExtra("fromCenter", false);
		if (!fromCenter && !AppPrefs.isFirstLaunch(this)) {
			ActivityNavigator.openAd(this);
			finish();
			return;
		}
		AppPrefs.markFirstLaunchDone(this);
		ViewPager pager = new ViewPager(this);
		pager.setId(View.generateViewId());
		setContentView(pager);
		infoFragment = new InfoPage();
		infoFragment.setViewPager(pager);
		MagazineGuideFragment magFragment = new MagazinePage();
		magFragment.setIsGuide(true);
		final Fragment[] pages = { new GuideIndexFragment(pager), infoFragment, magFragment };
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
	}

	/** The location is asked for once the channel page, which keeps the fix, is attached. */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment == infoFragment) {
			LocationHelper.getInstance(getApplicationContext()).start(new LocationCallback() {
				@Override
				public void receiveLocationSuccess(ShareBean localtionBean) {
					infoFragment.setGpsInfo(localtionBean);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 205: the city picker opened from the channel page.
		if (requestCode == 205 && infoFragment != null) {
			infoFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
