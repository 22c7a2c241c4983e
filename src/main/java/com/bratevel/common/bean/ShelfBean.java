package com.bratevel.common.bean;

import java.util.List;

public final class ShelfBean {
	public String type;
	public String title;
	public int count;
	public  List items;
	public String url;
	public int sortOrder;

}
