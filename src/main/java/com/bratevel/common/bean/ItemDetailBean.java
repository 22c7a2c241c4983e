/*
 * Detail text fields for an item. The ItemBean passed to the constructor is kept in the final item
 * field.
 */
package com.bratevel.common.bean;

public final class ItemDetailBean {
	public String name;
	public String cover;
	public String summary;
	public String tag;
	public String date;
	public String author;
	public String link;
	
	final ItemBean item;
	public  ItemDetailBean(ItemBean item){
		this.item=item;
	}

}
