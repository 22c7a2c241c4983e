/*
 * Topic entry with count, name, url and icon.
 */
package com.bratevel.common.bean;

public final class TopicBean {
	public int count;
	public String name;
	public String url;
	public String icon;
}
