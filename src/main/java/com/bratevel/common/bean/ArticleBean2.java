/*
 * Serializable holder for one article's id, date, title, url, summary, cover and a raw items list.
 */
package com.bratevel.common.bean;

import java.io.Serializable;
import java.util.List;

public final class ArticleBean2 implements Serializable{
	public int id;
	public String date;
	public String title;
	public String url;
	public String summary;
	public String cover;
	public List items;
	
}
