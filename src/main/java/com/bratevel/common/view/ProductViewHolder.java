/*
 * Caches a product row's three text views in the row's tag so recycled rows skip findViewById.
 */
package com.bratevel.common.view;

final class ProductViewHolder {
	MyNormalTextView nameView;
	MyNormalTextView introView;
	MyNormalTextView openView;
}
