package com.bratevel.common.bean;

import java.util.ArrayList;

public final class DetailBean extends ArticleBean {
	public int type;
	public int commentCount;
	public int praiseCount;
	public int viewCount;
	public  ArrayList comments;
	public LocationBean location;
	public ContentBean content;
	public String cover;
	public ArrayList items;
	public UserBean user;
	public String title;
	public String summary;
	public String author;

}
