/*
 * Media record with id, title, type, url, avatar, comment count, and status and error.
 */
package com.bratevel.common.bean;

public final class MediaBean {
	public int id;
	public String title;
	public int type;
	public String url;
	public int status;
	public String error;
	public String avatar;
	public int commentCount;
}
