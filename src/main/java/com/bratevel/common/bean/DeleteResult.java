/*
 * Reply holder with status and error plus optional state, counts, favourite flag, balance and VIP
 * fields.
 */
package com.bratevel.common.bean;

public final class DeleteResult {
	public int status;
	public String error;
	public int state;
	public int registered;
	public int commentCount;
	public int isFavorite;
	public String balance;
	public String isVip;
	public String vipTime;
	public int success;
	public String message;
}
