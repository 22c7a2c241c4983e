/*
 * Shows offline issue records grouped by publisher, one row per group, rebuilt from AppSettings
 * each time the fragment resumes or becomes visible again. loadShelf groups the records in an
 * insertion-ordered map, hands the groups to ShelfAdapter and toggles the empty text. Each row is
 * drawn from its group's first record, the newest one, because getAllList returns records newest
 * first. Tapping a row opens the shelf detail screen for that publisher with 1; the manage text
 * opens it with 0 and no other arguments.
 */
package com.bratevel.common.reader.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.common.bean.ReaderSettingsBean;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.settings.AppSettings;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 书架：离线记录按出版方分组，点击一组进入该组列表，"下载管理"进入全部下载
 */
public class BookShelfFragment extends BaseNewFragment {
	private View rootView;
	private TextView emptyTv;
	private ShelfAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_bookshelf, null);
		setTopbarTitle("书架", rootView);
		// 作为书架页签的首页时没有可返回的页面
		if (iset == null) {
			rootView.findViewById(R.id.common_second_topbar_iv_back).setVisibility(View.GONE);
		}
		rootView.findViewById(R.id.bookshelf_tv_manage).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityNavigator.openBookShelfDetail(act, 0, null, null, null);
			}
		});
		emptyTv = (TextView) rootView.findViewById(R.id.tv_empty);
		ListView listView = (ListView) rootView.findViewById(R.id.bookshelf_lv);
		adapter = new ShelfAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// loadShelf creates a group list only when it adds a record to it, so get(0)
				// always finds one. The publisher is passed as both the second and third argument.
				ReaderSettingsBean first = adapter.getItem(position).get(0);
				ActivityNavigator.openBookShelfDetail(act, 1, first.getPublisher(), first.getPublisher(), null);
			}
		});
		return rootView;
	}

	/**
	 * 每次显示时重新读取记录
	 */
	final void loadShelf() {
		// The LinkedHashMap keeps groups in the order their first record appears. Example: records
		// A (publisher X), B (Y), C (X) yield rows X [A, C] then Y [B].
		Map<String, List<ReaderSettingsBean>> groups = new LinkedHashMap<String, List<ReaderSettingsBean>>();
		for (ReaderSettingsBean bean : AppSettings.getInstance().getAllList()) {
			List<ReaderSettingsBean> group = groups.get(bean.getPublisher());
			if (group == null) {
				group = new ArrayList<ReaderSettingsBean>();
				groups.put(bean.getPublisher(), group);
			}
			group.add(bean);
		}
		// A fresh list replaces the adapter's groups and notifyDataSetChanged then redraws, so
		// getCount and getView read the same data.
		adapter.groups = new ArrayList<List<ReaderSettingsBean>>(groups.values());
		adapter.notifyDataSetChanged();
		// The empty text shows only when there are no records at all.
		emptyTv.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume covers coming back from another activity.
		loadShelf();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// onHiddenChanged covers being shown again by a fragment transaction within the same
			// activity, where onResume does not run.
			loadShelf();
		}
	}

	@Override
	public void changeNight() {
		setTopbarTitle("书架", rootView);
	}

	/**
	 * 一行一组：最新一期的封面、出版方和期数
	 */
	class ShelfAdapter extends BaseAdapter {
		/**
		 * Each inner list holds one publisher's records, newest first; when filled by loadShelf
		 * none is empty.
		 */
		List<List<ReaderSettingsBean>> groups = new ArrayList<List<ReaderSettingsBean>>();

		@Override
		public int getCount() {
			return groups.size();
		}

		@Override
		public List<ReaderSettingsBean> getItem(int position) {
			return groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated once and reused; every field is set on each bind, so a
				// recycled row keeps no data from its old position.
				convertView = LayoutInflater.from(act).inflate(R.layout.item_magzine_category_list, null);
			}
			List<ReaderSettingsBean> group = getItem(position);
			ReaderSettingsBean first = group.get(0);
			// The image is loaded from the first record's isbn value. The caption puts its
			// language value on the first line and the group size on the second, e.g. a group of 3
			// shows 共3期.
			ImageHelper.displayImageDirect((ImageView) convertView.findViewById(R.id.item_magzine_category_iv_pic),
					first.getIsbn());
			((TextView) convertView.findViewById(R.id.item_magzine_category_tv_title)).setText(first.getPublisher());
			((TextView) convertView.findViewById(R.id.item_magzine_category_tv_caption))
					.setText(first.getLanguage() + "\n共" + group.size() + "期");
			return convertView;
		}
	}
}
