/*
 * Serializable place with name, address, and longitude and latitude as doubles.
 */
package com.bratevel.common.bean;

import java.io.Serializable;

public final class LocationBean implements Serializable {
	public String name;
	public String address;
	public double longitude;
	public double latitude;
}
