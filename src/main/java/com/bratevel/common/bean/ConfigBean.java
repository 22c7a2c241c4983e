/*
 * Configuration entry: version, key, name, url, a raw values map, a string resourceMap, an
 * article, a code and message, type, html and time.
 */
package com.bratevel.common.bean;

import java.util.Map;

public final class ConfigBean {
	public int version;
	public String key;
	public String name;
	public String url;
	public  Map values;
	public ArticleBean article;
	public int code;
	public String message;
	public Map<String, String> resourceMap;
	public int type;
	public String html;
	public String time;
}
