/*
 * Parses the city list carried in msg.obj and rebuilds the picker's rows. The flow is dataOf, then
 * toCities (provinces to CityItem with districts as children), then showCities, which builds a
 * flat list of letter headers and cities and records each header's index in activity.pinyinIndex.
 * The list adapter is created on the first list and reused after that. CityLoadTask shares dataOf,
 * and its reply returns here as what 1.
 */
package com.bratevel.common.city.select;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到城市列表(msg.obj 为 /v1/geo/list 的应答)后按拼音首字母分组显示, 并记下各字母的位置.
 * what 为 0 的本地列表显示后, 再向服务器检查更新.
 */
final class CityHandler extends Handler {
	final CitysActivity activity;

	CityHandler(CitysActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns data only when status is 1; a null or malformed string gives null instead of an
	 * exception.
	 */
	static JSONObject dataOf(String json) {
		try {
			JSONObject object = new JSONObject(json);
			return object.optInt("status") == 1 ? object.optJSONObject("data") : null;
		} catch (Exception e) {
			return null;
		}
	}

	// 省 > 市 > 区县 转为城市列表
	private static List toCities(JSONArray provinces) {
		List cities = new ArrayList();
		// A missing provinces or city array is simply skipped, which can yield an empty list.
		for (int i = 0; provinces != null && i < provinces.length(); i++) {
			JSONObject province = provinces.optJSONObject(i);
			JSONArray list = province.optJSONArray("list");
			for (int j = 0; list != null && j < list.length(); j++) {
				JSONObject city = list.optJSONObject(j);
				CityItem item = new CityItem();
				item.name = city.optString("name");
				item.code = city.optString("code");
				item.pinyin = city.optString("pinyin");
				item.province = province.optString("name");
				item.provincePinyin = province.optString("pinyin");
				JSONArray districts = city.optJSONArray("list");
				for (int k = 0; districts != null && k < districts.length(); k++) {
					JSONObject district = districts.optJSONObject(k);
					CityChildBean child = new CityChildBean();
					// Each district carries its city's name and province; for example, city A with
					// district B displays as AB.
					child.name = item.name;
					child.district = district.optString("name");
					child.code = district.optString("code");
					child.province = item.province;
					child.pinyin = district.optString("pinyin");
					child.displayName = item.name + child.district;
					// children stays null for a city that has no districts.
					if (item.children == null) {
						item.children = new ArrayList();
					}
					item.children.add(child);
				}
				cities.add(item);
			}
		}
		return cities;
	}

	private void showCities() {
		List items = new ArrayList();
		activity.pinyinIndex.clear();
		// Each letter from A to Z scans all cities, so rows are grouped by letter but keep their
		// server order within a letter. A pinyin starting with a lowercase letter or a non-letter
		// matches no key and is left out.
		for (char letter = 'A'; letter <= 'Z'; letter++) {
			String key = String.valueOf(letter);
			for (Object o : activity.cities) {
				CityItem item = (CityItem) o;
				if (!item.pinyin.startsWith(key)) {
					continue;
				}
				if (!activity.pinyinIndex.containsKey(key)) {
					// Stores the index the header takes in items; for example, if A has two
					// cities, A's header sits at 0 and B's at 3.
					activity.pinyinIndex.put(key, items.size());
					CityGroupBean title = new CityGroupBean();
					title.itemType = 1;
					title.sectionName = key;
					items.add(title);
				}
				CityGroupBean group = new CityGroupBean();
				group.itemType = 2;
				group.cityName = item.name;
				group.cityCode = item.code;
				group.children = item.children;
				items.add(group);
			}
		}
		// Later lists, such as a server update, only replace the items of the existing adapter.
		if (activity.currentCity == null) {
			activity.currentCity = new CityListAdapter(activity, activity);
			activity.listView.setAdapter(activity.currentCity);
		}
		activity.currentCity.setItems(items);
	}

	@Override
	public final void handleMessage(Message msg) {
		JSONObject data = dataOf((String) msg.obj);
		// checksum stays 0 when the list could not be parsed, so the server is asked with 0.
		long checksum = 0;
		if (data != null) {
			checksum = data.optLong("checksum");
			activity.cities = toCities(data.optJSONArray("list"));
			showCities();
		}
		activity.locationHelper.hideLoading();
		// Only the stored list (what 0) starts the server check; the update comes back as what 1,
		// so there is at most one check.
		if (msg.what == 0) {
			CitysActivity.startLoadTask(activity, checksum);
		}
	}
}
