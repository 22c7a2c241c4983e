/*
 * City entry with title, subtitle, an ArticleInfoBean detail and a raw items list.
 */
package com.bratevel.common.bean;

import java.util.List;

public final class CityEntryBean {
	public String title;
	public String subtitle;
	public ArticleInfoBean detail;
	public List items;
}
