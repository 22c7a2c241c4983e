/*
 * Serializable comment with author, date, content, avatar, reply target, type and flags, along
 * with the reply's status and error.
 */
package com.bratevel.common.bean;

import java.io.Serializable;

public final class CommentBean implements Serializable {
	public int status;
	public String error;
	public String id;
	public String username;
	public String date;
	public String content;
	public String avatar;
	public int canDelete;
	public String uid;
	public String replyUid;
	public String replyUsername;
	public int type;
	public int interact;
}
