package com.bratevel.common.view;

import android.os.AsyncTask;

import com.bratevel.common.bean.DeleteResult;

/**
 * Queries whether the loader's item is an article favourite, and passes the state to the
 * listener as a collect query.
 */
final class FavStateLoadTask extends AsyncTask {
	final MediaDataLoader owner;

	FavStateLoadTask(MediaDataLoader view) {
		owner = view;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return owner.source.loadUserState("article", "favorite", owner.itemId);
	}

	@Override
	protected final void onPostExecute(Object result) {
		DeleteResult dr = (DeleteResult) result;
		if (isCancelled() || dr == null) return;
		owner.mode = dr.state;
		owner.listener.collectQueryComplete(owner.mode, dr.commentCount, 0);
	}
}
