/*
 * Serializable holder of ids, names, logo, media URL, colour, industry id, expired flag and type;
 * UserBean keeps one as enterprise.
 */
package com.bratevel.common.bean;

import java.io.Serializable;

public final class BookData implements Serializable {
	public String id;
	public String name;
	public String logo;
	public String mediaUrl;
	public String color;
	public String industryId;
	public String shortName;
	public int expired;
	public int type;
}
