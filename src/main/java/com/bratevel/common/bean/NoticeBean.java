package com.bratevel.common.bean;

import java.util.List;

public final class NoticeBean {
	public String date;
	public String title;
	public String content;
	public String cover;
	public String author;
	public String url;
	public  List items;
	public String summary;
	public UserBean user;
	public InteractionItemType type;
	public int status;
	public int count;
	
}
