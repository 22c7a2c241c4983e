/*
 * Shelf data: type, title, name, url, count, sort order, raw items, status and error, and nextUrl
 * paging.
 */
package com.bratevel.common.bean;

import java.util.List;

public final class ShelfBean {
	public int type;
	public String title;
	public int count;
	public  List items;
	public String url;
	public int sortOrder;
	public String name;
	public int status;
	public String error;
	public String nextUrl;

}
