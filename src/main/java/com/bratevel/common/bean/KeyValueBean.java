/*
 * Plain pair of a string key and a string value.
 */
package com.bratevel.common.bean;

public final class KeyValueBean{
	public String key;
	public String value;

}
