/*
 * Tag list response with type, title, count, raw items, status and error, and nextUrl.
 */
package com.bratevel.common.bean;

import java.util.List;

public final class TagListBean {
	public String type;
	public String title;
	public int count;
	public  List items;
	public int status;
	public String error;
	public String nextUrl;
}
