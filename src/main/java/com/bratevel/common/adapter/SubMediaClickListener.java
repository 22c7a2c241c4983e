/*
 * Handles taps on pages of a BannerPagerAdapter. The position is read from the tapped view's tag
 * and handed to the adapter's listener when one is set; otherwise it selects a
 * ListItemSubMediaBean whose type and action decide what opens.
 */
package com.bratevel.common.adapter;

import android.text.TextUtils;
import android.view.View;

import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.common.util.ActivityNavigator;

final class SubMediaClickListener implements View.OnClickListener {
	
	final BannerPagerAdapter subAdapter;
	
	SubMediaClickListener(BannerPagerAdapter subAdapter){
		this.subAdapter = subAdapter;
	}
	
	@Override
	public final void onClick(View v) {
		// The view's tag must hold an Integer position; a missing tag fails when unboxed.
		final int position = (Integer) v.getTag();
		if (subAdapter.listener != null) {
			subAdapter.listener.onItemClick(position);
		} else if(subAdapter.items != null && subAdapter.items.size() != 0){
			// Positions past the last item are ignored: with 3 items only 0 to 2 are accepted.
			if (position <= subAdapter.items.size() - 1) {
				final ListItemSubMediaBean subMediaBean = (ListItemSubMediaBean) subAdapter.items.get(position);
				if (subMediaBean.type == 1) {
					switch (subMediaBean.action) {
					case 1:
						ActivityNavigator.openUrlInBrowser(subAdapter.context, subMediaBean.target);
						break;
					case 2:
						ActivityNavigator.openBrowseOrQuestionnaire(subAdapter.context, subMediaBean.target, false, null);
						break;
					case 3:
						// Action 3 opens the screen only when target contains culture; any other
						// target leaves the tap without effect.
						if (!TextUtils.isEmpty(subMediaBean.target) && subMediaBean.target.contains("culture")) {
							ActivityNavigator.openFoshan(subAdapter.context);
						}
						break;
					default:
						break;
					}
				} else if (subMediaBean.type == 2) {
					ActivityNavigator.openAdVideo(subAdapter.context, subMediaBean.target);
				}
			}
		}
	}

}
