/*
 * Topic page reply: status, error, ids, titles, date, summary, section infos, the ListItemBean
 * lists held for types 7 and 1, and media.
 */
package com.bratevel.common.bean;

import java.util.ArrayList;

public final class TopicBean2 {
	public int status;
	public String error;
	public String aId;
	public int type;
	public String title;
	public String subTitle;
	public String date;
	public String summary;
	public ArrayList<ArticleInfoBean> sections;
	public ArrayList<ListItemBean> type7Items;
	public ArrayList<ListItemBean> type1Items;
	public ArrayList<ListItemSubMediaBean> media;
}
