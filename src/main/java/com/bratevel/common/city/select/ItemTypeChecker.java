/*
 * Callback deciding whether an itemType value marks a group row.
 */
package com.bratevel.common.city.select;

interface ItemTypeChecker {
	boolean isGroupItem(int itemType);
}
