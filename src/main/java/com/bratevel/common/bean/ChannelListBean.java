/*
 * Channel list response: title, count, type, raw items, status and error, and nextUrl for the next
 * page.
 */
package com.bratevel.common.bean;

import java.util.List;

public final class ChannelListBean {
	public String title;
	public int count;
	public String type;
	public  List items;
	public int status;
	public String error;
	public String nextUrl;
}
