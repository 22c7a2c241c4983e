/*
 * Routes taps from the reader's menu and content views to the owning ReaderFragment, and reads its
 * subItem, readLayout and aid fields directly. Each branch keys on the view id. The comment
 * entries first check forbitComment() and otherwise open the send-comment screen, pairing aId with
 * type 2 when isInfor() is true and articleId with type 1 when it is not. The fourth menu entry
 * shares news items and favorites articles. The remaining ids call fragment methods for back,
 * scroll reset, panels, praise, the image index and the magazine page, and unknown ids do nothing.
 */
package com.bratevel.common.reader.fragment;

import android.view.View;

import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newtoreader.view.MenuActionListener;

class MyMenuOnClickImpl implements MenuActionListener {

	/**
	 * Owning fragment. The comment, favorite and magazine branches dereference its subItem, so
	 * setItemSuBean must have run before those taps arrive.
	 */
	final ReaderFragment fragment;

	MyMenuOnClickImpl(final ReaderFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void closeActivity() {
		// Closing the activity takes the same canBack() path as the first menu entry.
		fragment.canBack();
	}

	@Override
	public void menuOnClick(View v) {
		switch (v.getId()) {
		case R.id.menu_linear_one_rl:
			// 返回
			fragment.canBack();
			break;
		// This view and menu_linear_two_rl run identical logic. When forbitComment() is true, only
		// a toast appears and no screen opens.
		case R.id.comment_reader_shafa_tv:
			if (!fragment.forbitComment()) {
				if (fragment.isInfor()) {
					ActivityNavigator.openSendCommentDefault(fragment.getSubActivity(), fragment.subItem.aId, 2, 0);
				} else {
					ActivityNavigator.openSendCommentDefault(fragment.getSubActivity(), fragment.subItem.articleId, 1, 0);
				}
			} else {
				CommonUtils.showToastMessage(fragment.getContext(), fragment.getContext().getResources().getString(R.string.forbit_comment));
			}
			break;
		case R.id.menu_linear_two_rl:
			// 发表评论
			if (!fragment.forbitComment()) {
				if (fragment.isInfor()) {
					ActivityNavigator.openSendCommentDefault(fragment.getSubActivity(), fragment.subItem.aId, 2, 0);
				} else {
					ActivityNavigator.openSendCommentDefault(fragment.getSubActivity(), fragment.subItem.articleId, 1, 0);
				}
			} else {
				CommonUtils.showToastMessage(fragment.getContext(), fragment.getContext().getResources().getString(R.string.forbit_comment));
			}
			break;
		case R.id.menu_linear_three_rl:
			// 回顶部
			fragment.readLayout.resetScroll();
			break;
		case R.id.menu_linear_four_rl:
			// News items share. Articles favorite only when the article has content, and a
			// null username shows the login dialog instead.
			if(fragment.isInfor()){
				fragment.showSharePw(); 
			} else {
				// Favoriting does nothing while readLayout reports empty content.
				if(!fragment.readLayout.isContentEmpty()){
					Object userName= AppPrefs.getUsername(fragment.getContext()); 
					if(userName==null) {
						fragment.showLoginDialog();
					} else {
						// Code 0 makes loadFavTask set the favorite instead of querying its state.
						fragment.loadFavTask(0,fragment.aid); // 收藏
					}
				}
			}
			break;
		case R.id.menu_linear_five_rl:
			// 更多
			fragment.showMorePw();
			break;
		// The comment-count header and comment_reader_more_tv both open the full comment list,
		// using the same id and type pairing as the send-comment branches.
		case R.id.top_normal_layout_comment_num:
			if (fragment.isInfor()) {
				ActivityNavigator.openComment(fragment.getSubActivity(), fragment.subItem.aId, 2);
			} else {
				ActivityNavigator.openComment(fragment.getSubActivity(), fragment.subItem.articleId, 1);
			}
			break;
		case R.id.reader_content_textview_zan:
			//点赞
			fragment.loadZanBeanTask();
			break;
		case R.id.menu_linear_jx_mulu_iv:
			fragment.showMulu();
			break;
		// Both magazine views open the page for subItem.magazineId with code 11, while
		// showLoginDialog opens the same target with code 10.
		case R.id.reader_content_bottom_magazine_rl:
		case R.id.top_normal_layout_magazine_iv:	
			//跳转到杂志介绍界面
			ActivityNavigator.openSecondFragmentWithId(fragment.getSubActivity(), fragment.subItem.magazineId, null,11);
			break;
		case R.id.comment_reader_more_tv:
			if (fragment.isInfor()) {
				ActivityNavigator.openComment(fragment.getSubActivity(), fragment.subItem.aId, 2);
			} else {
				ActivityNavigator.openComment(fragment.getSubActivity(), fragment.subItem.articleId, 1);
			}
			break;
		default:
			break;
		}
	}
}
