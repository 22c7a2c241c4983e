/*
 * List page with title, total, raw items, and status and error.
 */
package com.bratevel.common.bean;

import java.util.List;

public final class PageListBean {
	public String title;
	public int total;
	public  List items;
	public int status;
	public String error;
}
