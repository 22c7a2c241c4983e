/*
 * Section with a numeric id, a name and a ContentBean detail.
 */
package com.bratevel.common.bean;

public final class SectionBean {
	public int sectionId;
	public String sectionName;
	public ContentBean detail;

}
