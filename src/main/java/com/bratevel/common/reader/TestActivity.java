/*
 * Shows a list of ten rows, each laid out with two book items, to exercise
 * BookItemRelativeLayout's download and read states. onCreate gives the ListView a MyAdapter, and
 * the adapter fills each row through a ViewHolder cached on the recycled row view. Even and odd
 * rows swap which side shows download progress and which shows the finished read state.
 */
package com.bratevel.common.reader;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.analytics.AnalyticsManager;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.BookItemRelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class  TestActivity extends Activity {

	 /**
	  * Sends eventName to AnalyticsManager with a payload whose "content" entry is a nested map of
	  * fixed magId and accountId strings.
	  */
	 private void doEventLog(String eventName)
		{
			
			AnalyticsManager am = AnalyticsManager.getInstance();
			
			Map<String, Object> map = new HashMap<String, Object>();

			
			Map<String, String> m = new HashMap();
			m.put("magId", "111");
			m.put("accountId", "000");
			map.put("content", m);
			am.trackEvent(eventName, map);
		}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_information);
	
		ListView mlist = (ListView)findViewById(R.id.fg_xlistview);
		mlist.setAdapter(new MyAdapter(this));
	}
	
	/**
	 * Row data is computed from position alone, so getItem always returns null and every row id is
	 * 0.
	 */
	static class  MyAdapter extends BaseAdapter {
		MyAdapter(TestActivity activity) {
			this.activity = activity;
		}
		private final TestActivity activity;

		@Override
		public int getCount() {
			// Fixed row count: the list always shows exactly ten rows.
			return 10;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row view is inflated only when there is nothing to recycle; its child views
			// are looked up once and kept in a ViewHolder stored as the view's tag.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.list_book_item_down_new, null);
				
				holder = new ViewHolder(activity);
				holder.bookLeft = (BookItemRelativeLayout) convertView.findViewById(R.id.list_book_item_down_new_left_bt);
				holder.bookRight = (BookItemRelativeLayout) convertView.findViewById(R.id.list_book_item_down_new_right_bt);
				
				holder.downV = convertView.findViewById(R.id.list_book_item_down_new_pic_left);
				holder.titleTv = (TextView) convertView.findViewById(R.id.list_book_item_down_new_title_tv);
				holder.lineV = convertView.findViewById(R.id.list_book_item_down_new_line_bottom);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// 偶数行左边显示进度，奇数行右边显示进度
			if(position%2==0){
				// Even rows put the left item in download mode and the right in read mode; odd
				// rows swap them. Progress is (position/3)*10+20, so positions 0–2 give 20, 3–5
				// give 30 and 7 gives 40. The first argument is true on even rows and false on
				// odd.
				holder.bookLeft.setDownloadMode(true);
				holder.bookRight.setDownloadMode(false);
				holder.bookLeft.getDownloadView().showDownloading(true, (position/3)*10+20);
				holder.bookRight.getReadView().showFinished(true);
			} else {
				holder.bookLeft.setDownloadMode(false);
				holder.bookRight.setDownloadMode(true);
				holder.bookRight.getDownloadView().showDownloading(false, (position/3)*10+20);
				holder.bookLeft.getReadView().showFinished(true);
			}
			

			
			return convertView;
		}
	}

	static class ViewHolder {
		BookItemRelativeLayout bookLeft;
		BookItemRelativeLayout bookRight;
		TextView titleTv;
		ImageView picIv;
		View downV;
		View lineV;
		final TestActivity  activity ; 
		ViewHolder(TestActivity activity) {
			this.activity = activity;
		}
	}
}
