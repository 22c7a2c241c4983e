/*
 * Notice or message record: text fields, author and user, raw items, counts, status and error, and
 * nextUrl paging. itemType holds an InteractionItemType, and tagId and icon are kept as strings.
 */
package com.bratevel.common.bean;

import java.util.List;

public final class NoticeBean {
	public String date;
	public String title;
	public String content;
	public String cover;
	public String author;
	public String url;
	public  List items;
	public String summary;
	public UserBean user;
	public int type;
	public int status;
	public int count;
	public String error;
	public String category;
	public String nextUrl;
	public String desc;
	public InteractionItemType itemType;
	public String tagId;
	public String icon;
	
}
