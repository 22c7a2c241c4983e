/*
 * Carries one article as public fields: the reply status and error, ids, text, dates, magazine
 * details, media items, related and recommended info, comment count and the comment and share
 * flags. The class is Serializable, and ListItemBean extends it.
 */
package com.bratevel.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleBean implements Serializable {
	public int status;
	public String error;
	public String aId;
	public String articleId;
	public String content;
	public String date;
	public String des;
	public String magazineId;
	public String magIssue;
	public String magThumbnail;
	public String magTitle;
	public String pubDate;
	public String rawUrl;
	public String source;
	public String sourceUrl;
	public String summary;
	public String title;
	public String start;
	public String end;
	public int forbiddenComment;
	public int forbiddenShare;
	public LocationBean where;
	public int type;
	/**
	 * These media entries are separate from the media list that ListItemBean adds.
	 */
	public ArrayList<ListItemSubMediaBean> items;
	public ArticleInfoBean related;
	public ArticleInfoBean recommend;
	public int commentCount;
	public String author;
	public String thumbnail;
	public String coverImage;
	public String articlePath;
}
