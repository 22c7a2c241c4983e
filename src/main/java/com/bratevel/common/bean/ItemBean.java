/*
 * Item with id, title, subtitle, url and an ItemDetailBean detail.
 */
package com.bratevel.common.bean;

public final class ItemBean {
	public int id;
	public String title;
	public String subtitle;
	public ItemDetailBean detail;
	public String url;
}
