/*
 * Lets the user pick a city or district, saves it as the app's location and closes with result
 * code 1. onCreate builds the list, a header for the located city and recent picks, and posts the
 * rest of the setup 300 ms later. initData creates the recent-city store, starts a background task
 * and starts location updates. filterCities matches a search key against the loaded cities and
 * fills the search adapter. Picks end in selectCity or selectCityItem, which save the location,
 * reset location flags, clear local news, record the pick and finish. onDestroy writes
 * recentCities back.
 */
package com.bratevel.common.city.select;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.common.bean.ShareBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.data.LocationHelper;
import com.bratevel.common.task.TaskExecutor;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class CitysActivity extends SwipeBackActivity {
	private ImageView searchButton;
	private ListView topListView;
	private TextView topTitle;
	private ImageView backButton;
	Activity context;
	/**
	 * Loaded CityItem entries. filterCities and toCityBean(CityGroupBean) iterate this list, so it
	 * must be set before either runs.
	 */
	List cities;
	/**
	 * Holds at most one load task. startLoadTask cancels the previous task before it replaces it.
	 */
	AsyncTask loadTask;
	DataRepository cityManager;
	HashMap	pinyinIndex = new HashMap();
	ListView listView;
	CityListAdapter currentCity;
	/**
	 * Holds only CityChildBean entries and is rebuilt on every filterCities call. buildResults
	 * casts each entry to CityChildBean.
	 */
	List searchResults = new ArrayList();
	/**
	 * Newest pick comes first, and addRecentCity caps the list at four entries.
	 */
	List recentCities;// 历史选择城市
	private TextView selectView;
	RecentCityAdapter headerAdapter;
	private LocationHelper dataManager;
	TextView localCityView;
	/**
	 * LoadingDialog that onCreate shows and onDestroy hides.
	 */
	LoadingDialog locationHelper;
	ShareBean currentLocation;

	/**
	 * Created in initData. onDestroy saves recentCities through it.
	 */
	RecentCityStore	settings = null;
	private MyLetterListView letterListView;

	/**
	 * Created lazily by showSearch. filterCities writes into it, so showSearch must run before any
	 * filtering.
	 */
	CitySearchResultAdapter adapter;
	Handler handler;
	private Handler initHandler;
	/**
	 * Set from AppPrefs.isReadModel in onCreate. The two colours below are assigned only when it
	 * is true and otherwise stay 0.
	 */
	boolean nightMode;
	int nightBgColor;
	int nightTextColor;
	/**
	 * Copies a CityItem into a CityChildBean. displayName is province followed by name when
	 * district is empty, and name followed by district otherwise, with no separator: name "Foshan"
	 * and district "Nanhai" give "FoshanNanhai".
	 */
	private static CityChildBean toCityBean(CityItem paramCityItem) {
		CityChildBean localCityBean = new CityChildBean();
		localCityBean.name = paramCityItem.name;
		localCityBean.code = paramCityItem.code;
		localCityBean.district = paramCityItem.district;
		localCityBean.province = paramCityItem.province;
		if (TextUtils.isEmpty(paramCityItem.district)) {
			localCityBean.displayName = new StringBuilder()
					.append(paramCityItem.province).append(paramCityItem.name)
					.toString();
		} else {
			localCityBean.displayName = new StringBuilder()
					.append(paramCityItem.name).append(paramCityItem.district)
					.toString();
		}
		return localCityBean;
	}

	/**
	 * cancel(true) may interrupt a running task. The field is cleared either way, so calling this
	 * with no task does nothing.
	 */
	final void cancelLoad() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = null;
	}

	/**
	 * Inserts at the front. The size is checked before the insert, and the last entry is dropped
	 * only when more than three are held, so the list tops out at four: 4 entries drop to 3 and
	 * grow back to 4. No duplicate check is done here; selectRecentCity removes the old copy
	 * first.
	 */
	private void addRecentCity(ShareBean paramShareBean) {
		if (recentCities == null)
			recentCities = new ArrayList();
		int i = recentCities.size();
		if (i > 3)
			recentCities.remove(i - 1);
		recentCities.add(0, paramShareBean);
	}

	/**
	 * Keeps a single load task: any running task is cancelled before a new CityLoadTask starts
	 * with the given time.
	 */
	static void startLoadTask(CitysActivity activity, long time) {
		activity.cancelLoad();
		activity.loadTask = new CityLoadTask(activity, time);
		activity.loadTask.execute(new Void[0]);
	}

	// 在历史城市中查找所选城市，位于首位时直接关闭
	static void selectRecentCity(CitysActivity activity, ShareBean location) {
		// index counts the entries before the first one that matches on city and district, and
		// ends equal to the list size when nothing matches. Districts match when both are null or
		// when both are equal; if only one is null they do not match. item.city must not be null.
		int index = 0;
		Iterator localIterator = activity.recentCities.iterator();
		while (localIterator.hasNext()) {
			ShareBean item = (ShareBean) localIterator.next();
			if (item.city.equals(location.city)) {
				String district = item.district;
				String otherDistrict = location.district;
				boolean same;
				if ((district != null || otherDistrict == null)
						&& (district == null || otherDistrict != null)) {
					if (district == null && otherDistrict == null) {
						same = true;
					} else {
						same = district.equals(otherDistrict);
					}
				} else {
					same = false;
				}
				if (same) {
					break;
				}
			}
			index++;
		}
		// Index 0 means the pick is already first or the list is empty. Nothing is saved, no
		// result is set, and the screen just closes.
		if (index == 0) {
			activity.finish();
		} else {
			// The old copy is removed only when a match was found, and selectCity then adds the
			// pick back at the front: picking B from [A, B, C] gives [B, A, C].
			if (index < activity.recentCities.size()) {
				activity.recentCities.remove(index);
			}
			// displayName is left unset because selectCity builds its own.
			CityChildBean localCityBean = new CityChildBean();
			localCityBean.name = location.city;
			localCityBean.code = location.code;
			localCityBean.district = location.district;
			localCityBean.province = location.province;
			activity.selectCity(localCityBean);
		}
	}

	/**
	 * Runs the same save-and-finish steps as selectCity, but starts from a top-level CityItem and
	 * uses the application context.
	 */
	static void selectCityItem(CitysActivity activity, CityItem item) {
		ShareBean location = new ShareBean();
		location.city = item.name;
		location.code = item.code;
		location.district = item.district;
		location.province = item.province;
		if (TextUtils.isEmpty(item.district)) {
			location.displayName = new StringBuilder()
					.append(item.province).append(item.name).toString();
		} else {
			location.displayName = new StringBuilder()
					.append(item.name).append(item.district).toString();
		}
		// Saves the pick, clears the static LocationHelper.lastLocation, marks the location as
		// changed and turns the push token flag off.
		AppPrefs.saveLocation(activity.getApplicationContext(), location);
		LocationHelper.lastLocation = null;
		AppPrefs.setLocationChanged(activity.getApplicationContext(), true);
		AppPrefs.setPushTokenEnabled(activity.getApplicationContext(), false);
		// Result 1 is set only on the pick paths. Closing with back, or by re-picking the first
		// recent city, leaves the default cancelled result.
		activity.cityManager.clearLocalNews();
		activity.addRecentCity(location);
		activity.setResult(1);
		activity.finish();
	}

	// 按编码选定列表中点击的城市或区县
	final void toCityBean(CityGroupBean group) {
		// Each city's own code is checked before its children's codes, and the first code equal to
		// group.cityCode wins. With no match nothing happens. item.code and child.code must not be
		// null.
		Iterator localIterator = cities.iterator();
		while (localIterator.hasNext()) {
			CityItem item = (CityItem) localIterator.next();
			if (item.code.equals(group.cityCode)) {
				selectCityItem(this, item);
				return;
			}
			if (item.children != null) {
				Iterator childIterator = item.children.iterator();
				while (childIterator.hasNext()) {
					CityChildBean child = (CityChildBean) childIterator.next();
					if (child.code.equals(group.cityCode)) {
						selectCity(child);
						return;
					}
				}
			}
		}
	}

	/**
	 * Static entry point that lets other classes in this package reach the private selectCity.
	 */
	static void chooseCity(CitysActivity activity, CityChildBean city) {
		activity.selectCity(city);
	}

	/**
	 * When a city's name or pinyin matches, the city is added with all its children and its
	 * children are not tested again; otherwise only the matching children are added. If nothing
	 * matches, provinces are tried instead, which gives one section per city in a matching
	 * province, with that city's children attached. cities and adapter must already exist.
	 */
	static void filterCities(CitysActivity activity, String key) {
		activity.searchResults.clear();
		Iterator localIterator = activity.cities.iterator();
		while (localIterator.hasNext()) {
			CityItem item = (CityItem) localIterator.next();
			if (matchesQuery(key, item.name, item.pinyin)) {
				activity.searchResults.add(toCityBean(item));
				if (item.children != null) {
					activity.searchResults.addAll(item.children);
				}
				continue;
			}
			if (item.children != null) {
				Iterator childIterator = item.children.iterator();
				while (childIterator.hasNext()) {
					CityChildBean child = (CityChildBean) childIterator.next();
					if (matchesQuery(key, child.displayName, child.pinyin)) {
						activity.searchResults.add(child);
					}
				}
			}
		}
		if (activity.searchResults.isEmpty()) {
			// 无城市匹配时按省份查找
			List list = new ArrayList();
			Iterator provinceIterator = activity.cities.iterator();
			while (provinceIterator.hasNext()) {
				CityItem item = (CityItem) provinceIterator.next();
				if (matchesQuery(key, item.province, item.provincePinyin)) {
					CitySearchResult section = new CitySearchResult();
					section.entry = toCityBean(item);
					section.children = item.children;
					list.add(section);
				}
			}
			activity.adapter.setData(list);
			return;
		}
		// On the normal path each match becomes its own section, and no children are attached.
		activity.adapter.setData(activity.buildResults());
	}

	/**
	 * Builds the saved ShareBean from a CityChildBean and finishes, in the same order of steps as
	 * selectCityItem. It needs context, which onCreate sets.
	 */
	private void selectCity(CityChildBean paramCityChildBean) {
		ShareBean location = new ShareBean();
		if (TextUtils.isEmpty(paramCityChildBean.district)) {
			location.displayName = new StringBuilder()
					.append(paramCityChildBean.province)
					.append(paramCityChildBean.name).toString();
		} else {
			location.displayName = new StringBuilder()
					.append(paramCityChildBean.name)
					.append(paramCityChildBean.district).toString();
		}

		location.city = paramCityChildBean.name;
		location.code = paramCityChildBean.code;
		location.district = paramCityChildBean.district;
		location.province = paramCityChildBean.province;
		AppPrefs.saveLocation(context, location);
		LocationHelper.lastLocation = null;
		AppPrefs.setLocationChanged(context, true);
		AppPrefs.setPushTokenEnabled(context, false);
		cityManager.clearLocalNews();
		addRecentCity(location);
		setResult(1);
		finish();
	}

	// 含汉字时按名称匹配，否则按大写拼音匹配
	static boolean matchesQuery(String key, String name, String pinyin) {
		// Returns false when both name and pinyin are empty. key must not be null.
		boolean bool = false;
		if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(pinyin)) {
			// A key that holds any character from U+4E00 to U+9FA5 is matched as a substring of
			// name. Any other key is upper-cased and matched inside pinyin: with pinyin
			// "GUANGZHOU", key "guang" becomes "GUANG" and matches. An empty key matches any
			// non-null pinyin.
			if (Pattern.compile("[一-龥]").matcher(key).find()) {
				if (name != null && name.contains(key)) {
					bool = true;
				}
			} else {
				String upperKey = key.toUpperCase();
				if (pinyin != null && pinyin.contains(upperKey)) {
					bool = true;
				}
			}
		}
		return bool;
	}

	/**
	 * Wraps each search hit in a CitySearchResult with only entry set, keeping the order of
	 * searchResults.
	 */
	final List buildResults() {
		ArrayList arraylist = new ArrayList();
		Iterator localIterator = searchResults.iterator();
		while (localIterator.hasNext()) {
			CityChildBean localCityBean = (CityChildBean) localIterator
					.next();
			CitySearchResult localTCPairBean = new CitySearchResult();
			localTCPairBean.entry = localCityBean;
			arraylist.add(localTCPairBean);
		}
		return arraylist;
	}

	/**
	 * Needs headerAdapter, which onCreate creates. Creates the handler and the recent-city store,
	 * submits BackgroundTask to TaskExecutor, shows the stored recent cities in the header, then
	 * starts location updates through LocationHelper.getInstance.
	 */
	static void initData(CitysActivity activity) {
		activity.handler = new CityHandler(activity);
		activity.settings = new RecentCityStore();
		TaskExecutor.execute(new BackgroundTask(activity));
		activity.recentCities = activity.settings.loadCities();
		activity.headerAdapter.setCities(activity.recentCities);
		activity.dataManager = LocationHelper.getInstance(activity.getApplicationContext());
		activity.dataManager.start(new CityLocationListener(activity));
	}

	/**
	 * Creates the search adapter on the first call and reuses it on later calls.
	 */
	static void showSearch(CitysActivity activity) {
		if (activity.adapter == null) {
			activity.adapter = new CitySearchResultAdapter(activity, activity);
		}
		activity.adapter.show();
	}

	/**
	 * Location updates stop before the screen closes. overridePendingTransition comes after
	 * super.finish so that the custom exit animation replaces the default one.
	 */
	@Override
	public void finish() {
		if(dataManager!=null){
			dataManager.stop();
		}
		super.finish();
		overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		cityManager = DataRepository
				.getInstance(context);
		setContentView(R.layout.activity_new_city);
		View mainLayout = findViewById(R.id.at_city_main_ll);

		findViewById(R.id.common_second_topbar_rl).setBackgroundColor(
				CommonUtils.getThemeColor(this));
		backButton = (ImageView) findViewById(R.id.common_second_topbar_iv_back);
		backButton.setOnClickListener(new BackClickListener(this));
		searchButton = (ImageView) findViewById(R.id.common_second_topbar_iv_search);
		searchButton.setOnClickListener(new SearchClickListener(this));

		listView = (ListView) findViewById(R.id.mLv);
		letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		letterListView.setOnLetterChangedListener(new LetterSelectionListener(this,
				(byte) 0));
		// Night-reading mode swaps the page background and the list divider colour.
		if (AppPrefs.isReadModel(this)) {
			mainLayout.setBackgroundColor(getResources().getColor(
					R.color.read_night_bg_black));
			listView.setDivider(getResources().getDrawable(
					R.color.read_nigh_line));
		} else {
			listView.setDivider(getResources()
					.getDrawable(R.color.read_day_line));
			mainLayout.setBackgroundColor(getResources()
					.getColor(R.color.white));
		}


		// The header holds the located city, the recent-city list and its labels. It is added
		// before any adapter is set on listView.
		View headerView = getLayoutInflater().inflate(R.layout.city_item_top, null);
		listView.addHeaderView(headerView);
		localCityView = (TextView) headerView.findViewById(R.id.city_top_local_tv);
		topTitle = (TextView) headerView.findViewById(R.id.mtop);
		topListView = (ListView) headerView.findViewById(R.id.city_top_mylistview);
		selectView = (TextView) headerView.findViewById(R.id.city_top_select_tv);

		headerAdapter = new RecentCityAdapter(this);
		topListView.setAdapter(headerAdapter);

		// Night header colours are the grey levels 18 for background and 102 for text.
		nightMode = AppPrefs.isReadModel(context);
		if(nightMode){
			nightBgColor = Color.rgb(18, 18, 18);
			nightTextColor = Color.rgb(102, 102, 102);
			topTitle.setBackgroundColor(nightBgColor);
			selectView.setBackgroundColor(nightBgColor);
		}
		if(nightMode){
			localCityView.setTextColor(nightTextColor);
		}
		localCityView.setOnClickListener(new LocalCityClickListener(this));
		// The loading dialog is shown now, and onDestroy hides it if it is still set.
		locationHelper = new LoadingDialog(this);
		locationHelper.showLoading();

		// The delayed setup is posted on a Handler kept in initHandler, so onDestroy can drop it
		// if the screen closes within 300 ms.
		initHandler = new Handler();
		initHandler.postDelayed(new DelayedInitRunnable(this),
				300L);
	}

	@Override
	protected void onDestroy() {
		// Persists the recent picks before teardown.
		if (recentCities != null) {
			settings.saveCities(recentCities);
		}
		// Releases the pending load task, the delayed setup, location updates and the loading
		// dialog.
		cancelLoad();
		if (initHandler != null) {
			initHandler.removeCallbacksAndMessages(null);
		}
		if (dataManager != null) {
			dataManager.stop();
		}
		if(locationHelper !=null){
			locationHelper.hideLoading();
		}
		super.onDestroy();
	}

	/**
	 * Back goes through finish, so the exit animation and the location stop also apply, and the
	 * event is consumed. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = true;

		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;

	}

}
