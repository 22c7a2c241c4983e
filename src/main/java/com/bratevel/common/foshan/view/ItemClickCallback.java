/*
 * Receives the index of a tapped item in the list it was bound from.
 */
package com.bratevel.common.foshan.view;

public interface ItemClickCallback {
	void onItemClick(int position);
}
