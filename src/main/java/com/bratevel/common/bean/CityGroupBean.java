/*
 * City group keyed by id and code, with raw items and cities lists and a groupName.
 */
package com.bratevel.common.bean;

import java.util.List;

public final class CityGroupBean {
	public int id;
	public String code;
	public List items;
	public List cities;

	public String groupName;
}
