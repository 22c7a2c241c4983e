/*
 * Extends ListItemBean with detail data: view count, comments, location, user, body, share
 * content, praise state and praisers. Here id is a String while cover is an int.
 */
package com.bratevel.common.bean;

import java.util.ArrayList;

public final class DetailBean extends ListItemBean {
	public int viewCount;
	public  ArrayList comments;
	public LocationBean location;
	public int cover;
	public ArrayList items;
	public UserBean user;
	public String id;
	public int canDelete;
	public String body;
	public ContentBean share;
	public int praised;
	public ArrayList praisers;
	public int mediaLayout;
	public int flag;

}
