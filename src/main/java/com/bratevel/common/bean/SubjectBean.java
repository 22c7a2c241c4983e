/*
 * Subject data: cover, type, counts, items and comments with nextUrl paging, status and error,
 * praise state and count, and a media list.
 */
package com.bratevel.common.bean;

import java.util.List;

public final class SubjectBean {


	public int id;
	public String title;
	public String cover;
	public int type;
	public int count;
	public  List items;
	public int sortOrder;
	public int status;
	public String error;
	public List comments;
	public String nextUrl;
	public int total;
	public int praise;
	public int praiseCount;
	public List mediaList;

}
