/*
 * Callbacks that MyReadLayout uses to ask for more comments or for a full reload.
 */
package com.bratevel.newtoreader.view;

public interface CommentLoadListener {
	void loadMoreComment(String commentId);

	void reLoadData();
}
