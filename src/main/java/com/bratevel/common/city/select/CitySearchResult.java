/*
 * A search hit: the matched place that the search list shows, plus a children list.
 */
package com.bratevel.common.city.select;

import java.util.List;

/**
 * 搜索结果的一项
 */
final class CitySearchResult {
	CityChildBean entry;
	List children;
}
