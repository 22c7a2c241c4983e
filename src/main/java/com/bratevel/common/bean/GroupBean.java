/*
 * Group with id, name, code, raw items and users lists, counts, nextUrl paging, and status and
 * error.
 */
package com.bratevel.common.bean;

import java.util.List;

public final class GroupBean {
	public int id;
	public String name;
	public String code;
	public int count;
	public  List items;
	public int status;
	public String error;
	public List users;
	public String nextUrl;
	public int total;
}
