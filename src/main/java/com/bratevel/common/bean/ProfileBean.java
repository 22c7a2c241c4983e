package com.bratevel.common.bean;

import java.util.List;

public final class ProfileBean {
	public int level;
	public String name;
	public int gender;
	public String avatar;
	public  List items;
	public List tags;

}
