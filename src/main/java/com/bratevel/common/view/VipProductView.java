/*
 * Builds the membership header: a summary of level and validity plus a list of products.
 * setVipInfo stores the bean, feeds its items to ProductAdapter and fills in the summary. Tapping
 * a product's button calls showPayDialog, and the buy, use-card and cancel options close that
 * dialog through the shared dialog field. The adapter and the click listeners share context,
 * inflater, listener, vipInfo and dialog with this class as package-private fields.
 */
package com.bratevel.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bratevel.common.bean.ArticleBean2;
import com.bratevel.mobileforyouyue.reader.R;

/**
 * 个人中心 会员卡的部分
 */
public final class VipProductView{

	private View view;
	Context context;
	/**
	 * Shared with ProductAdapter, which uses it to inflate rows.
	 */
	LayoutInflater inflater;
	/**
	 * Set through setListener; UseCardClickListener calls it without checking, so it must be set
	 * before a dialog is shown.
	 */
	UseCardListener listener;//用到会员卡的监听
	
	private MyListView listView;
	private MyNormalTextView levelTitle,levelValue,tipView;
	private MyNormalTextView validTimeTitle,validTimeValue,validTimeTitle02,recordButton;
	
	private ProductAdapter adapter;
	
	public VipProductView(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		view = inflater.inflate(R.layout.head_vip_product, null);
		listView = (MyListView) view.findViewById(R.id.head_card_product_xlistview);
		
		levelTitle = (MyNormalTextView) view.findViewById(R.id.head_card_product_tv_mylevel_title);
		levelValue = (MyNormalTextView) view.findViewById(R.id.head_card_product_tv_mylevel_value);
		tipView = (MyNormalTextView) view.findViewById(R.id.head_card_product_tv_tip);
		validTimeTitle = (MyNormalTextView) view.findViewById(R.id.head_card_product_tv_myvalid_time_title);
		validTimeTitle02 = (MyNormalTextView) view.findViewById(R.id.head_card_product_tv_myvalid_time_title02);
		validTimeValue = (MyNormalTextView) view.findViewById(R.id.head_card_product_tv_myvalid_time_value);
		recordButton = (MyNormalTextView) view.findViewById(R.id.head_card_product_tv_record);
		
		adapter = new ProductAdapter(this);
		listView.setAdapter(adapter);
	}
	/*****************PUBLIC METHOD*********************/
	public final View getView(){
		return view;
	}
	/**
	 * A null bean is ignored, leaving the previous info and rows in place.
	 */
	public final void setVipInfo(ArticleBean2 bean){
		if(bean!=null){
			vipInfo = bean;
			
			// vipInfo is assigned first because the adapter's getView reads its cover while
			// binding rows.
			adapter.setItems(bean.items);
			
			// A non-empty cover selects the member layout: the level comes from cover, the expiry
			// from date and the remaining days from url. Otherwise only the tip is made visible.
			if (!TextUtils.isEmpty(bean.cover)) {
				levelTitle.setText("\u4f1a\u5458\u4fe1\u606f\uff1a");
				levelValue.setText(bean.cover);

				validTimeTitle.setText("\u6709\u6548\u671f\uff1a\u81f3" + bean.date + "\uff0c\u8fd8\u5269  ");
				validTimeValue.setText(bean.url);
				validTimeTitle02.setText(" \u5929");
			}else{
				tipView.setVisibility(View.VISIBLE);
			}
			recordButton.setText("\u5145\u503c\u8bb0\u5f55");
		}
	}
	public final void setListener(UseCardListener l) {
		listener = l;
	}
	/**
	 * Builds a new Dialog on every call and stores it in dialog, which the click listeners cancel;
	 * the product id is bound to the buy option only.
	 */
	public final void showPayDialog(String id) {
		dialog = new Dialog(context,R.style.commondialog);
		View contentView = dialog.getLayoutInflater().inflate(R.layout.dialog_pay_choose, null);
		
		TextView buyVipView = (TextView) contentView.findViewById(R.id.dialog_pay_choose_tv_buyvip);
		buyVipView.setOnClickListener(new BuyVipClickListener(this, id));
		
		TextView useCardView = (TextView) contentView.findViewById(R.id.dialog_pay_choose_tv_usecard);
		useCardView.setOnClickListener(new UseCardClickListener(this));
		
		TextView orderView = (TextView) contentView.findViewById(R.id.dialog_pay_choose_tv_offline_order);
		String url = null;
		if(TextUtils.isEmpty(url)){
			orderView.setVisibility(View.GONE);
		}else{
			orderView.setOnClickListener(new DetailClickListener(this));
		}

		TextView cancelView = (TextView) contentView.findViewById(R.id.dialog_pay_choose_tv_cancel);
		cancelView.setOnClickListener(new CancelClickListener(this));

		dialog.setContentView(contentView);
		// Cancelable, so the back key also dismisses the dialog.
		dialog.setCancelable(true);
		dialog.show();
	}
	// 会员卡的信息
	com.bratevel.common.bean.ArticleBean2 vipInfo;
	/**
	 * Replaced on each showPayDialog call and null before the first one.
	 */
	Dialog dialog;
}
