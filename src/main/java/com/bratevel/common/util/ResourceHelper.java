/*
 * Resolves a drawable's resource id from its name at runtime; getIdentifier gives 0 when none
 * matches.
 */
package com.bratevel.common.util;

import android.content.Context;

public final class ResourceHelper {
	public static int getDrawableId(Context context, String _name) {
		return context.getResources().getIdentifier(_name, "drawable", context.getPackageName());
	}
}
