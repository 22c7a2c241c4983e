/*
 * Loads and saves the recent-city list as a serialized map under the key "cities", in a file named
 * citys in the app directory, through AssetReader.
 */
package com.bratevel.common.city.select;

import com.bratevel.common.device.AssetReader;
import com.bratevel.common.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史选择城市, 保存在应用目录的文件中
 */
final class RecentCityStore {
	private final String path = CommonUtils.getAppDirPath() + File.separator + "citys";
	private final AssetReader store = new AssetReader();

	final List loadCities() {
		List cities = (List) store.readMap(path).get("cities");
		// A missing file or a missing key gives an empty list instead of null.
		return cities == null ? new ArrayList() : cities;
	}

	final void saveCities(List cities) {
		Map map = new HashMap();
		// The stored value is an ArrayList whatever list type the caller passed.
		map.put("cities", new ArrayList(cities));
		store.write(map, path);
	}
}
