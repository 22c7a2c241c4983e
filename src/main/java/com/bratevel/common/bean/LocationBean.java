package com.bratevel.common.bean;

public final class LocationBean {
	public String name;
	public double longitude;
	public double latitude;
}
