/*
 * Holds three int constants, each assigned once in a static initializer.
 */
package com.bratevel.resid;

public final class ViewIds {

	public static final int VIEW_ID_PRIMARY;
	public static final int VIEW_ID_SECONDARY;
	public static final int VIEW_ID_TERTIARY;
	
	static {
		VIEW_ID_PRIMARY = (int) 2131362668;
		VIEW_ID_SECONDARY = (int) 2131362669;
		VIEW_ID_TERTIARY = (int) 2131362666;
	}

}
