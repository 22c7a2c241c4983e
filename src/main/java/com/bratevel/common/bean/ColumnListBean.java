/*
 * Column list response: id, name, title, raw children and items, enterList, and status and error.
 */
package com.bratevel.common.bean;

import java.util.List;

public final class ColumnListBean {
	public int id;
	public String name;    
	public String title;
	public List children;
	public  List items;
	public int status;
	public String error;
	public List enterList;
}
