/*
 * Holds one int constant, assigned once in a static initializer.
 */
package com.bratevel.resid;

public final class Layouts {
	public static final int LAYOUT_DEFAULT;
	
	static {
		LAYOUT_DEFAULT = (int) 2130903287;
	}
}
