/*
 * Serializable user account reply with ids, names, phone, password, balance, avatar, bind and VIP
 * fields, menu labels, enterprise as BookData, card details, and location as ShareBean.
 */
package com.bratevel.common.bean;

import java.io.Serializable;

public final class UserBean implements Serializable {
	public int status;
	public String error;
	public int success;
	public String uid;
	public String username;
	public String tel;
	public String nickname;
	public String password;
	public String balance;
	public String avatar;
	public int isBind;
	public String name;
	public String isVip;
	public String vipTime;
	public String invitation;
	public String level;
	public String menuTab;
	public String menuMy;
	public String menuIdentify;
	public String menuShareName;
	public BookData enterprise;
	public String title;
	public String engName;
	public String email;
	public String cardTel;
	public int boss;
	public ShareBean location;
	public String uuid;
}
