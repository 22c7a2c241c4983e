/*
 * Serializable holder for one update-check reply, passed from UpdateChecker to its Handler as
 * Message.obj. number is a boxed Double, so it stays null when the reply carried no data, and
 * UpdateChecker reads that as no update. releaseTime and error are only set, with no getters.
 */
package com.bratevel.common.update;

import java.io.Serializable;

public final class UpdateInfo implements Serializable {

	private String releaseTime;
	private String description;
	private int status;
	private String error;
	private String downloadUrl;
	private Double number;

	public Double getNumber() {
		return number;
	}

	public void setNumber(Double number) {
		this.number = number;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setError(String error) {
		this.error = error;
	}
}
