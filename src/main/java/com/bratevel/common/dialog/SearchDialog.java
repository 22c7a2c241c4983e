/*
 * Drives a full-screen magazine search dialog: a text box with live fuzzy suggestions, a grid of
 * hot words and a list of up to four past searches kept in preferences. showSearchPw builds all
 * views and adapters, and the listener, adapter and task classes given this instance read the
 * package-private fields it fills. Every way of picking a keyword (typed, suggested, hot or from
 * history) ends in doSearch, which closes the dialog, records the keyword and passes it to the
 * abstract positiveDo. Background work runs as AsyncTasks, and starting a task cancels the
 * previous task of the same kind.
 */
package com.bratevel.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.common.data.DataRepository;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.view.MyGridView;
import com.bratevel.common.view.MyListView;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.MyMaskImageView;

public abstract class SearchDialog {
	LayoutInflater inflater;
	DataRepository lManager;
	Context mContext;
	/**
	 * The fuzzy-suggestion list: LoadStateBeanTask shows it on non-empty results, and the clear
	 * icon hides it.
	 */
	ListView mListView;
	HistoryAdapter mHistoryListAdapter;
	QuestListAdapter mQuestListAdapter;
	/**
	 * Replaced by each showSearchPw call and null before the first, so cancel needs a prior show.
	 */
	Dialog dialog;
	private MyListView historyListView;
	private AsyncTask loadHotTask;
	/**
	 * HistoryAdapter.setHistory toggles this label, so it must be assigned before that call.
	 */
	MyNormalTextView cleanHistoryTv;
	HotGridAdapter mHotGirdAdapter;
	private AsyncTask loadStateBeanTask;

	/**
	 * Receives the chosen keyword after the dialog is closed and the history is updated.
	 */
	public abstract void positiveDo(String name);

	public SearchDialog(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		// Data source for hot words and fuzzy searches; the tasks call it from their background
		// threads.
		lManager = DataRepository.getInstance(mContext);
	}

	public void negativeDo() {
		cancel();
	}

	public void cancel() {
		dialog.cancel();
	}

	/**
	 * 显示刊物搜索对话框
	 */
	public void showSearchPw() {
		dialog = new Dialog(mContext, R.style.commondialog);

		LayoutInflater inflator = dialog.getLayoutInflater();
		View v = inflator.inflate(R.layout.pw_magzine_search, null);
		
		initTop(v);
		// Assigned before the history adapter is filled below, because setHistory changes this
		// label's visibility.
		cleanHistoryTv = (MyNormalTextView) v
				.findViewById(R.id.fragment_home_search_clean_tv);

		cleanHistoryTv.setOnClickListener(new ClearHistoryClickListener(this));

		mQuestListAdapter = new QuestListAdapter(this);

		mListView = (ListView) v.findViewById(R.id.fragment_home_search_listview);
		mListView.setAdapter(mQuestListAdapter);
		mListView.setOnItemClickListener(new QuestItemClickListener(this));
		mHotGirdAdapter = new HotGridAdapter(this);
		MyGridView hotGirdview = (MyGridView) v
				.findViewById(R.id.fragment_home_search_hot_gridview);
		hotGirdview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		hotGirdview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		hotGirdview.setAdapter(mHotGirdAdapter);

		mHistoryListAdapter = new HistoryAdapter(this);
		// Reads the stored history string. When nothing is stored the array is null, which hides
		// the clean label.
		mHistoryListAdapter.setHistory(getSearchHistoryListValue());
		historyListView = (MyListView) v.findViewById(R.id.fragment_home_search_history_listview);
		historyListView.setAdapter(mHistoryListAdapter);
		historyListView.setOnItemClickListener(new HistoryItemClickListener(this));
		// Must run after mListView is assigned, because it recolors that list.
		setNightStyle(v);

		// Requested before setContentView, because Android requires window features to be set
		// before content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(v);
		((Activity) mContext).getWindow().setLayout(-1, -1);
		dialog.setCancelable(true);
		dialog.show();
		// Hot words start loading only after the dialog is shown, and a posted runnable hides the
		// keyboard 300 ms later.
		loadHotTask(true);
		v.postDelayed(new HideSoftInputRunnable(this), 300);
	}

	/**
	 * 初始化搜索按钮布局
	 */
	private void initTop(View v) {
		TextView tvCancel = (TextView) v.findViewById(R.id.fragment_home_tv_search_cancel);

		tvCancel.setOnClickListener(new CancelClickListener(this));
		final EditText edit = (EditText) v.findViewById(R.id.fragment_home_et_search);
		final ImageView cleanIv = (ImageView) v.findViewById(R.id.fragment_home_iv_search_clean);

		// Each text change both toggles the clear icon and starts a new fuzzy search.
		edit.addTextChangedListener(new SearchTextWatcher(this, cleanIv));

		edit.setOnEditorActionListener(new SearchEditorActionListener(this, edit));

		MyMaskImageView iv_go = (MyMaskImageView) v.findViewById(R.id.fragment_home_iv_search_go);
		iv_go.setMaskedImageResource(R.drawable.ic_search_red, true);
		iv_go.setOnClickListener(new SearchClickListener(this, edit));
		cleanIv.setOnClickListener(new ClearTextClickListener(this, edit, cleanIv));
	}
	
	/**
	 * History is one string with entries joined by underscores and newest first; for example,
	 * "b_a" yields {b, a}.
	 */
	private String[] getSearchHistoryListValue() {
		String histroy = AppPrefs.getSearchHistory(mContext);
		if (TextUtils.isEmpty(histroy)) {
			return null;
		}
		return histroy.split("_");
	}

	final void doSearch(String keywords) {
		dialog.cancel();
		// 存入搜索历史
		updateSearchHistoryList(keywords);
		// positiveDo runs last, after the history write, so any history read inside it already
		// includes the new keyword.
		positiveDo(keywords);
	}

	/**
	 * Keeps at most four entries, newest first. Empty storage becomes just the keyword, and with
	 * fewer than four entries the keyword is prepended. With four or more, the text after the last
	 * underscore is dropped first, so "d_c_b_a" plus "e" gives "e_d_c_b". A keyword is added even
	 * if it is already stored, and one containing an underscore is later read back as several
	 * entries.
	 */
	private void updateSearchHistoryList(String keywords) {
		String histroyList = AppPrefs.getSearchHistory(mContext);
		if(TextUtils.isEmpty(histroyList)) {
			AppPrefs.setSearchHistory(mContext, keywords);
		} else {
			String[] histroys = histroyList.split("_");
			if (histroys.length < 4) {
				histroyList = keywords + "_" + histroyList;
				AppPrefs.setSearchHistory(mContext, histroyList);
			} else {
				String newHistroyList = histroyList
						.substring(0, histroyList.lastIndexOf("_"));
				newHistroyList = keywords + "_" + newHistroyList;
				AppPrefs.setSearchHistory(mContext, newHistroyList);
			}
		}
	}

	/**
	 * Cancels any running hot-word load before starting a new one, so only one load is in flight.
	 */
	final void loadHotTask(boolean iscache) {
		cancelLoadHotTask();
		loadHotTask = new LoadHotTask(this, iscache);
		loadHotTask.execute();
	}

	public void cancelLoadHotTask() {
		if (loadHotTask != null) {
			loadHotTask.cancel(true);
		}
		loadHotTask = null;
	}
	
	public void cancelStateBeanTask(){
		if (loadStateBeanTask != null) {
			loadStateBeanTask.cancel(true);
		}
		loadStateBeanTask = null;
	}
	
	/**
	 * Called on every text change. Cancelling the previous search means results for an outdated
	 * keyword are not applied.
	 */
	final void loadStateBeanTask(String keyword) {
		cancelStateBeanTask();
		loadStateBeanTask = new LoadStateBeanTask(this, keyword);
		loadStateBeanTask.execute();
	}

	private void setNightStyle(View v) {
		View topBarLayout = v.findViewById(R.id.topbar_layout);
		topBarLayout.setBackgroundColor(CommonUtils.getThemeColor(mContext));
		// isReadModel selects the night colour for the root view and the suggestion list;
		// otherwise both are white.
		boolean isNight = AppPrefs.isReadModel(mContext);

		if (isNight) {
			v.setBackgroundColor(mContext.getResources().getColor(
					R.color.read_night_bg_black));
			mListView.setBackgroundColor(mContext.getResources().getColor(
					R.color.read_night_bg_black));
		} else {
			v.setBackgroundColor(mContext.getResources()
					.getColor(R.color.white));
			mListView.setBackgroundColor(mContext.getResources().getColor(
					R.color.white));
		}
	}

}
