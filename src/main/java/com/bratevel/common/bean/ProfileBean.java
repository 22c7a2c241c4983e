/*
 * User profile: level, name, gender, avatar, colour, raw items and tags, and media as a typed list
 * of ListItemSubMediaBean.
 */
package com.bratevel.common.bean;

import java.util.ArrayList;
import java.util.List;

public final class ProfileBean {
	public int level;
	public String name;
	public int gender;
	public String avatar;
	public  List items;
	public List tags;
	public int type;
	public String id;
	public int color;
	public ArrayList<ListItemSubMediaBean> media;
	public String url;

}
