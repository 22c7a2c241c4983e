package com.bratevel.common.bean;

import java.util.Map;

public final class ConfigBean {
	public int version;
	public String key;
	public String name;
	public String url;
	public  Map values;
	public ConfigDataBean article;
}
