/*
 * Column record with id, width and height, title, url, status and error, a join flag, a total and
 * prize fields.
 */
package com.bratevel.common.bean;

public final class ColumnBean {
	public int id;
	public int count;
	public int height;
	public int width;
	public String title;
	public String url;
	public int status;
	public String error;
	public int isJoin;
	public int total;
	public String prize;
	public int hasPrize;
}
