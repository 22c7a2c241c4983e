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
}
