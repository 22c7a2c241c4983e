/*
 * List adapter for the product rows of VipProductView. setItems swaps the backing list and
 * refreshes the list; getView reuses rows through a ProductViewHolder kept in the row's tag, fills
 * name and description from each LinkBean, picks the button label from whether the owner's vipInfo
 * has a cover, and wires the button to a ProductClickListener that opens the owner's pay dialog.
 */
package com.bratevel.common.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratevel.common.bean.LinkBean;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.List;

final class ProductAdapter extends BaseAdapter {
	final VipProductView owner;
	/**
	 * Raw list of LinkBean; it is null until setItems is called, and getCount then reports 0 rows.
	 */
	private List items;
	ProductAdapter(VipProductView view) {owner = view;}
	
	public final void setItems(List datas) {
		items = datas;
		notifyDataSetChanged();
	}
	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}
	@Override
	public final Object getItem(int position) {
		return null;
	}
	@Override
	public final long getItemId(int position) {
		return 0;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder holder;
		// Only a new row is inflated and has its three text views looked up; a recycled row reads
		// them back from its tag, so that tag must hold a ProductViewHolder.
		if (convertView == null) {
			convertView = owner.inflater.inflate(R.layout.item_card_product, null);
			holder = new ProductViewHolder();
			holder.nameView = (MyNormalTextView) convertView.findViewById(R.id.item_card_product_tv_name);
			holder.introView = (MyNormalTextView) convertView.findViewById(R.id.item_card_product_tv_intro);
			holder.openView = (MyNormalTextView) convertView.findViewById(R.id.item_card_product_tv_open);
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}
		
		final LinkBean bean = (LinkBean) items.get(position);
		holder.nameView.setText(bean.name);
		holder.introView.setText(bean.des);
		
		// owner.vipInfo must be non-null here; setVipInfo assigns it before passing the items in.
		if(!TextUtils.isEmpty(owner.vipInfo.cover)){//续费
			holder.openView.setText(owner.context.getString(R.string.xufei));
		}else{//充值
			holder.openView.setText(owner.context.getString(R.string.chongzhi));
		}
		// A new listener is set on every bind so that a recycled row's button points at the
		// product it now shows.
		holder.openView.setOnClickListener(new ProductClickListener(this, bean));
		
		return convertView;
	}
}
