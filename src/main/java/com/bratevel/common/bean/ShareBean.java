/*
 * Serializable region with code, displayName, district, city, province and name. CitysActivity
 * saves it as the chosen location.
 */
package com.bratevel.common.bean;

import java.io.Serializable;

public final class ShareBean implements Serializable {
	public String code;
	public String displayName;
	public String district;
	public String city;
	public String province;
	public String name;
}
