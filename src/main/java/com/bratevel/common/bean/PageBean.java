/*
 * Paging and result counters (index, total, count, size) together with title, status, error,
 * success and type.
 */
package com.bratevel.common.bean;

public final class PageBean {
	public int index;
	public int total;
	public int count;
	public int size;
	public String title;
	public int status;
	public String error;
	public int success;
	public int type;
}
