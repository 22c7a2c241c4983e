package com.bratevel.newtoreader.view;

/**
 * 内容加载完成后显示评论列表
 */
final class ShowCommentListTask implements Runnable {

	final MyReadLayout readLayout;

	ShowCommentListTask(MyReadLayout readLayout) {
		this.readLayout = readLayout;
	}

	@Override
	public final void run() {
		readLayout.scrollView.showListView();
	}
}
