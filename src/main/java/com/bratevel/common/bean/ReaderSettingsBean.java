/*
 * Serializable record of text metadata, two long timestamps, counters and display settings. It is
 * read and written only through its getters and setters.
 */
package com.bratevel.common.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping fields can stop earlier serialized copies from loading.
 */
public final class ReaderSettingsBean implements Serializable {
	private int pageCount;
	private long lastModified;
	private long downloadTime;
	private String url;
	private String title;
	private String source;
	/**
	 * category and summary have setters but no getters in this class.
	 */
	private String category;
	private String author;
	private String publisher;
	private String date;
	private String isbn;
	private String language;
	private String label;
	private String cover;
	/**
	 * There is no setter, so version stays 0 unless a deserialized copy carries another value.
	 */
	private int version;
	private int progress;
	private int textSize;
	private int colorIndex;
	/**
	 * Holds 0 until markRead sets it to 1. Nothing in this class sets it back.
	 */
	private int read;
	private int rank;
	private int sortOrder;
	private String note;
	private String summary;

	public final int getRank() {
		return this.rank;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getLabel() {
		return this.label;
	}

	public final void setDownloadTime(long downloadTime) {
		this.downloadTime = downloadTime;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final int getColorIndex() {
		return this.colorIndex;
	}

	public final void setColorIndex(int colorIndex) {
		this.colorIndex = colorIndex;
	}

	public final int getTextSize() {
		return this.textSize;
	}

	public final void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getProgress() {
		return this.progress;
	}

	public final void setProgress(int progress) {
		this.progress = progress;
	}

	public final String getDate() {
		return this.date;
	}

	public final void setCover(String cover) {
		this.cover = cover;
	}

	public final void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public final int getPageCount() {
		return this.pageCount;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public final String getAuthor() {
		return this.author;
	}

	public final void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public final String getCover() {
		return this.cover;
	}

	public final void setLanguage(String language) {
		this.language = language;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final String getPublisher() {
		return this.publisher;
	}

	public final void setSource(String source) {
		this.source = source;
	}

	public final String getIsbn() {
		return this.isbn;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final String getLanguage() {
		return this.language;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getSource() {
		return this.source;
	}

	public final int getVersion() {
		return this.version;
	}

	public final long getLastModified() {
		return this.lastModified;
	}

	/**
	 * Returns the int flag rather than a boolean: 1 after markRead, otherwise the stored value,
	 * which is 0 by default.
	 */
	public final int isRead() {
		return this.read;
	}

	/**
	 * Calling this again leaves the flag at 1. No method here clears it.
	 */
	public final void markRead() {
		this.read = 1;
	}

	public final int getSortOrder() {
		return this.sortOrder;
	}

	public final String getNote() {
		return this.note;
	}

	public final long getDownloadTime() {
		return this.downloadTime;
	}

	public final String getUrl() {
		return this.url;
	}
}
