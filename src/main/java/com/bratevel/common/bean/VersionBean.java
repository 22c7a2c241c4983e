/*
 * Release info: version name and code, download url, release note, channel, md5 and file size.
 */
package com.bratevel.common.bean;

public final class VersionBean {
	public String versionName;
	public int versionCode;
	public String downloadUrl;
	public String releaseNote;
	public String channel;
	public String md5;
	public int fileSize;
}
