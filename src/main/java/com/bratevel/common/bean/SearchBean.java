/*
 * Search response: keyword, raw items, results, tags, children and photos, and three typed
 * TopicBean lists named communication, enterprise and organization.
 */
package com.bratevel.common.bean;

import java.util.ArrayList;
import java.util.List;

public final class SearchBean {
	public int id;
	public String title;
	public String keyword;
	public  ArrayList items;
	public 	ArrayList results;
	public  ArrayList tags;
	public List children;
	public int status;
	public String error;
	public List photos;
	public List<TopicBean> communication;
	public List<TopicBean> enterprise;
	public List<TopicBean> organization;
}
