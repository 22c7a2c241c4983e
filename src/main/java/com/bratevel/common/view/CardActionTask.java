/*
 * Runs one of three user-state calls for the item held by a MediaDataLoader off the main thread,
 * chosen by type: 0 queries, 1 adds, and any other value deletes. Back on the main thread it hides
 * the loading UI, stores the returned state in the loader's mode, and reports to the loader's
 * listener, passing extra back unchanged so the caller can match the reply.
 */
package com.bratevel.common.view;

import android.os.AsyncTask;

import com.bratevel.common.bean.DeleteResult;
import com.bratevel.common.util.CommonUtils;

// 用于查询收藏状态，收藏与取消收藏操作
final class CardActionTask extends AsyncTask {
	final MediaDataLoader owner;
	private final int type;
	private final int extra;

	CardActionTask(MediaDataLoader view, int t, int e) {
		owner = view;
		type = t;
		extra = e;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		if (type == 0) return owner.source.loadUserState(owner.channel, owner.section, owner.itemId);
		return type == 1 ? owner.source.addUserState(owner.channel, owner.section, owner.itemId) : owner.source
				.deleteUserState(owner.channel, owner.section, owner.itemId);
	}

	@Override
	protected final void onPostExecute(Object result) {
		DeleteResult dr = (DeleteResult) result;
		super.onPostExecute(dr);
		owner.requestManager.hideLoading();
		if (isCancelled() || dr == null) return;

		// A status of 0 counts as failure only for add or delete: its message is toasted and mode
		// is left alone, while a query result is applied whatever its status.
		if (dr.status == 0 && type != 0) {
			CommonUtils.showToastMessage(owner.context, dr.message);
		} else {
			owner.mode = dr.state;
			if (type == 0) {
				int count= dr.commentCount;
				owner.listener.collectQueryComplete(owner.mode, count, extra);
			} else {
				owner.listener.collectControlComplete(owner.mode, extra);
			}
		}
	}
}
