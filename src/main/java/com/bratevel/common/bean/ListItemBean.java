/*
 * List row built on ArticleBean, adding the row type, formatted date, app and page links, login
 * and praise fields, colours and its own media list.
 */
package com.bratevel.common.bean;

import java.util.ArrayList;

public class ListItemBean extends ArticleBean {
	public ListItemType itemType;
	public String formattedDate;
	public String appUrl;
	public String appId;
	public String url;
	public String special;
	public String topSpecial;
	public String abstractText;
	public int needLogin;
	public int praise;
	public int praiseCount;
	public int topBgColor;
	public int bgColor;
	public ArrayList<ListItemSubMediaBean> media;
	public int code;
	public int pageCode;
}
