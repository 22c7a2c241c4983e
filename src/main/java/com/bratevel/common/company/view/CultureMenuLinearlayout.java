/*
 * Builds a vertical menu from the three topic groups of a SearchBean, in the order communication,
 * enterprise, organization. It shows only topics whose icon value appears in the supportArray
 * passed to setData. Each shown topic gets a row followed by a one-pixel divider, and groups are
 * separated by 30-pixel spacers. Taps go to the IMenuClickListener set through setMenuClick.
 */
package com.bratevel.common.company.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratevel.common.bean.SearchBean;
import com.bratevel.common.bean.TopicBean;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;

// 菜单栏的子栏目
public class CultureMenuLinearlayout extends LinearLayout {
	private LayoutInflater inflate;
	private Context mContext;
	private String[] supportArray;
	
	public CultureMenuLinearlayout(Context context, AttributeSet arg1) {
		super(context, arg1);
		initView(context);
	}
	
	/**
	 * Adds a full-width divider one pixel high, coloured for day or reading mode.
	 */
	private void addLineView(){
		View lineView = new View(mContext);
		if (!AppPrefs.isReadModel(mContext)) {
			lineView.setBackgroundColor(this.getResources().getColor(R.color.grey_line_color));
		}else{
			lineView.setBackgroundColor(getResources().getColor(R.color.read_nigh_line));
		}
		addView(lineView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
	}
	
	/**
	 * Adds a full-width spacer 30 pixels high, black in reading mode and light grey otherwise.
	 */
	private void addSpaceView(){
        View lineView = new View(mContext);
        if (!AppPrefs.isReadModel(mContext)) {
            lineView.setBackgroundColor(this.getResources().getColor(R.color.grey_bg_light_color));
        }else{
            lineView.setBackgroundColor(getResources().getColor(R.color.black));
        }
        addView(lineView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 30));
	}
	
	/**
	 * The new-tag icon shows only when topic.count is non-zero, and a tap hides it before
	 * notifying the listener. setMenuClick must have been called before any tap, because menuClick
	 * is called without a null check.
	 */
	private View getItemView(final TopicBean topic){
		View view =LayoutInflater.from(getContext()).inflate(R.layout.item_culture_menu,null);
		MyNormalTextView textView = (MyNormalTextView) view.findViewById(R.id.item_culture_menu_tv);
		ImageView iconIv = (ImageView) view.findViewById(R.id.item_culture_menu_iv);
		final ImageView newTagView = (ImageView)view.findViewById(R.id.item_culture_menu_tv_newtag);
		textView.setText(topic.name);
		ImageHelper.displayImageWithPlaceholder(iconIv, topic.url, R.drawable.default_image_two);
		if(topic.count == 0){
			newTagView.setVisibility(View.GONE);
		}else{
			newTagView.setVisibility(View.VISIBLE);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newTagView.setVisibility(View.GONE);
				menuClick.clickItem(topic);
			}
		});
		return view;
	}
	
	
	/**
	 * 判断栏目是否支持显示
	 */
	private boolean isSupport(TopicBean topic){
		// Linear scan comparing each supported entry with topic.icon that stops at the first
		// match, so an empty array hides every topic.
		boolean result = false;
		for(int i =0; i<supportArray.length;i++){
			if(supportArray[i].equals(topic.icon)){
				result = true;
				break;
			}
		}
		return result;
	}
	
	
	private void initView(Context mContext){
		this.mContext = mContext;
		inflate = LayoutInflater.from(getContext());
	}
	
	IMenuClickListener menuClick;
	public void setMenuClick(IMenuClickListener menuClick){
		this.menuClick = menuClick;
	}
	
	
	public interface IMenuClickListener{
		public void clickItem(final TopicBean topic);
	}
	
	
	
	public void setData(SearchBean mSubbean,String[] supportArray) {
		this.supportArray = supportArray;
		// All previous children are removed, so each call rebuilds the whole menu.
		removeAllViews();
		if(mSubbean != null){
			if(mSubbean.communication != null && mSubbean.communication.size() > 0){
				for(int i=0;i<mSubbean.communication.size();i++){
					TopicBean topic = mSubbean.communication.get(i);
					if(isSupport(topic)){
						addView(getItemView(topic));
						addLineView();
					}
				}
				// The spacer follows any non-empty group, even when none of its topics were
				// supported.
				addSpaceView();
			}
			if(mSubbean.enterprise != null && mSubbean.enterprise.size() > 0){
				// The enterprise and organization groups start with a divider, and the
				// organization group ends without a spacer. With one supported topic in each
				// group, the children are: row, line, space, line, row, line, space, line, row,
				// line.
				addLineView();
				for(int i=0;i<mSubbean.enterprise.size();i++){
					TopicBean topic = mSubbean.enterprise.get(i);
					if(isSupport(topic)){
						addView(getItemView(topic));
						addLineView();
					}
				}
				addSpaceView();
			}
			
			if(mSubbean.organization != null && mSubbean.organization.size() > 0){
				addLineView();
				for(int i=0;i<mSubbean.organization.size();i++){
					TopicBean topic = mSubbean.organization.get(i);
					if(isSupport(topic)){
						addView(getItemView(topic));
						addLineView();
					}
				}
				
			}
			
		}
	}
}
