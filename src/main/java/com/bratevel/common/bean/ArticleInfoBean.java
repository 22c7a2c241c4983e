/*
 * Public-field holder for an article detail response. It mixes article content (items, tags,
 * comments, images, related, sections) with status and error, nextUrl paging, and region, weather
 * and companyInfo sub-objects. The lists are raw, so their element types depend on whoever fills
 * them.
 */
package com.bratevel.common.bean;

import java.util.List;

public final class ArticleInfoBean {
	public int id;
	public String title;
	public String date;
	public String summary;
	public List items;
	public String cover;
	public List tags;
	public List comments;
	public ShareBean share;
	public List images;
	public ExtraInfoBean extra;
	public List related;
	public String name;
	public int status;
	public String error;
	public List top;
	public List typeOneItems;
	public List typeSevenItems;
	public String nextUrl;
	public List sections;
	public ShareBean region;
	public ExtraInfoBean weather;
	public BookData companyInfo;
	public String categoryId;
	public List extraItemList;
}
