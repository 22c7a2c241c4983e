/*
 * Opens a cancelable share sheet: a ShareChooseView inside a Dialog in the commondialog style.
 * Each of the three show methods creates a new Dialog and view, fills the view from a ContentBean,
 * an ArticleBean or four strings, and attaches the listener given at construction. dismiss cancels
 * whichever Dialog was created last, so it needs a prior show call.
 */
package com.bratevel.common.dialog;

import android.app.Dialog;
import android.content.Context;

import com.bratevel.common.bean.ArticleBean;
import com.bratevel.common.bean.ContentBean;
import com.bratevel.common.view.ShareChooseView;
import com.bratevel.common.view.ShareDialogListener;
import com.bratevel.mobileforyouyue.reader.R;

public final class ShareDialog {
	private Context context;
	private ShareChooseView chooseView;
	private Dialog dialog;
	private ShareDialogListener listener;

	public ShareDialog(Context context, ShareDialogListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * dialog is still null before any show method runs, so calling this first throws a
	 * NullPointerException.
	 */
	public final void dismiss() {
		dialog.cancel();
	}

	public final void showShareBean(ContentBean contentBean) {
		dialog = new Dialog(context, R.style.commondialog);
		chooseView = new ShareChooseView(context);
		chooseView.shareMagazine(contentBean);
		chooseView.setShareListener(listener);
		dialog.setContentView(chooseView);
		dialog.setCancelable(true);
		dialog.show();
	}

	public final void showShareList(ArticleBean bean) {
		dialog = new Dialog(context, R.style.commondialog);
		chooseView = new ShareChooseView(context);
		chooseView.shareArticle(bean, 6);
		chooseView.setShareListener(listener);
		dialog.setContentView(chooseView);
		dialog.setCancelable(true);
		dialog.show();
	}

	public final void showShareText(String s, String s1, String s2, String s3) {
		dialog = new Dialog(context, R.style.commondialog);
		chooseView = new ShareChooseView(context);
		chooseView.setupGrid(s, s1, s2, s3, null);
		chooseView.setShareListener(listener);
		dialog.setContentView(chooseView);
		dialog.setCancelable(true);
		dialog.show();
	}
}
