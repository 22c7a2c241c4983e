/*
 * Public fields of one purchase record: item, price, user id, status, date and name.
 */
package com.bratevel.common.bean;

public final class BuyRecordItem {
	public String id;
	public String item;
	public String price;
	public String uid;
	public int status;
	public String date;
	public String name;
}
