/*
 * Paged listing with title, url, raw items, page number, status and error, and nextUrl.
 */
package com.bratevel.common.bean;

import java.util.List;

public final class ListingBean {
	public String title;
	public String url;
	public  List items;

	public int page;
	public int status;
	public String error;
	public String nextUrl;
}
