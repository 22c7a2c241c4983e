/*
 * Holds one int constant, assigned once in a static initializer.
 */
package com.bratevel.resid;

public final class Colors {
	public static final int COLOR_DEFAULT;
	
	static{
		COLOR_DEFAULT= (int) 2131099670;
	}
	
}
