/*
 * Forwards the layout's comment requests to ReaderFragment. reLoadData clears isLoad so the guard
 * in loadContentTask lets the same cid, aid and flag load again, and does nothing while aid is
 * null.
 */
package com.bratevel.common.reader.fragment;

import com.bratevel.newtoreader.view.CommentLoadListener;

class MyReadLayoutImpl implements CommentLoadListener {

	final ReaderFragment fragment;

	MyReadLayoutImpl(final ReaderFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void loadMoreComment(String aUrl) {
		fragment.loadCommentBeanTask(fragment.aid, aUrl);
	}

	@Override
	public void reLoadData() {
		if(null != fragment.aid){
			fragment.isLoad = false;
			fragment.loadContentTask(fragment.cid, fragment.aid, fragment.flag); 
		}
	}

}
