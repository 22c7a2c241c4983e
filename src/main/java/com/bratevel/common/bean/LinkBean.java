/*
 * Link entry with title, icon, url, productId, name and des text.
 */
package com.bratevel.common.bean;

public final class LinkBean {
	public String title;
	public String icon;
	public String url;
	public String productId;
	public String name;
	public String des;
}
