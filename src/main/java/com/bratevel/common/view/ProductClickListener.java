/*
 * Click handler for a product row's button: it asks the adapter's owning VipProductView to show
 * the pay dialog for this LinkBean's productId.
 */
package com.bratevel.common.view;

import android.view.View;

import com.bratevel.common.bean.LinkBean;

final class ProductClickListener implements View.OnClickListener {
	final ProductAdapter owner;
	private final LinkBean product;
	
	ProductClickListener(ProductAdapter adapter, LinkBean bean) {
		owner = adapter;
		product = bean;
	}
	@Override
	public final void onClick(View v) {
		owner.owner.showPayDialog(product.productId);
	}

}
