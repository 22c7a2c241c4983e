/*
 * Shows a topic page as one scrolling list: a header with a photo banner, a summary and a grid of
 * section names, then each section's title row followed by its article rows. The data comes from
 * DataRepository in two steps. The local copy loads first and is shown, then a remote load starts
 * at once, and pull-to-refresh repeats only the remote load. Only one load task is kept at a time.
 * Tapping a grid cell scrolls the list to that section, using row counts that getSubItembeans
 * records while it flattens the sections. setTopicValue supplies the topic id, type and title that
 * initView and each load read.
 */
package com.bratevel.common.reader.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.bratevel.common.adapter.InfoListAdapter2;
import com.bratevel.common.bean.ArticleInfoBean;
import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.bean.ListItemType;
import com.bratevel.common.bean.TopicBean2;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.view.MyGridView;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.common.view.XListViewAddBanner;
import com.bratevel.common.view.XListViewBanner_pic;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListViewListener;
import com.bratevel.xlistview.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhuanTiListFragment extends BaseNewFragment implements View.OnClickListener, XListViewListener {

	private View rootView;
	private View headView;
	private MyNormalTextView summaryTv;
	private XListViewBanner_pic bannerPhotoView;
	private MyGridView mGridView;
	XListViewAddBanner xlistview;
	String topicId;
	private String topicTitle;
	/**
	 * Private copy of the read-record map; setData hands it to the list adapter with each new set
	 * of rows.
	 */
	private Map recordMap=null;
	int type;
	boolean isNight;
	/**
	 * Row count per section, in section order: one title row plus its items and extra items.
	 */
	ArrayList itemSizeList = new ArrayList();
	private InfoListAdapter2 mListAdapter;
	private CategoryGridAdapter mCategoryAdapter;
	/**
	 * Topic from the local load; a failed remote load shows its error only when this is null or
	 * also has status 0.
	 */
	TopicBean2 mTopicBean;
	LoadingDialog loadPw;
	DataRepository lManager;
	/**
	 * Load in progress; cancelTopicTask cancels it and each new load replaces it.
	 */
	private AsyncTask topicTask;

	/**
	 * Cancels with interruption, so a stale load cannot call back into the views.
	 */
	private void cancelTopicTask(){
		if (topicTask!=null) {
			topicTask.cancel(true);
		}
		topicTask=null;
	}

	/**
	 * Flattens sections into list rows and returns null when the topic or its sections are null.
	 * For example, a section with 3 items and 2 extra items adds 1 title row and 5 rows, and
	 * records 6.
	 */
	private List getSubItembeans(TopicBean2 topicBeannew){
		List itemList = null; 
		if (topicBeannew==null) {
			return itemList;
		}

		List subArtBeanList = topicBeannew.sections;
		if (subArtBeanList==null) {
			return itemList;
		}
		itemList = new ArrayList();
		// sizes belong to the list being built now, not to an earlier load
		itemSizeList.clear();
		for (int i = 0; i < subArtBeanList.size(); i++) {
			ArticleInfoBean titleBean = (ArticleInfoBean) subArtBeanList.get(i);
			ListItemBean listTitleBean = getTitleBean(titleBean);
			itemList.add(listTitleBean);  //解析目录
			int size = 0;
			if (titleBean.items != null) {
				itemList.addAll(titleBean.items);
				size += titleBean.items.size();
			}
			if (titleBean.extraItemList!=null) {
				itemList.addAll(titleBean.extraItemList);
				size += titleBean.extraItemList.size();
			}
			// The +1 counts the section's title row.
			itemSizeList.add(size+1);			
		}
		return itemList;
	}
	private ListItemBean getTitleBean(ArticleInfoBean titleBean) {
		ListItemBean listTitleBean =  new ListItemBean();
		listTitleBean.title=titleBean.name;
		listTitleBean.itemType = ListItemType.ItemTypeTopicTitle;
		return listTitleBean;
	}

	private void initView() {
		isNight=AppPrefs.isReadModel(getActivity());
		headView=LayoutInflater.from(act).inflate(R.layout.zhuanti_list_headview, null);
		summaryTv= (MyNormalTextView) headView.findViewById(R.id.zhuangti_list_summary_tv);
		if(isNight){
			summaryTv.setTextColor(getResources().getColor(R.color.read_day_bg_black));
		}else{
			summaryTv.setTextColor(getResources().getColor(R.color.grey_normal_color));			
		}
		bannerPhotoView = (XListViewBanner_pic) headView.findViewById(R.id.zhuangti_list_top_banner);  //设置banner
		bannerPhotoView.resizeLayout(0f);
		bannerPhotoView.stop();
		bannerPhotoView.bindListener();
		mGridView=(MyGridView)headView.findViewById(R.id.zhuangti_list_gridview_category);
		// 2 is GridView.STRETCH_COLUMN_WIDTH, so columns widen to fill the row.
		mGridView.setStretchMode(2);
		// A transparent selector, so a tapped cell is not highlighted.
		mGridView.setSelector(new ColorDrawable(0));
		xlistview=(XListViewAddBanner) rootView.findViewById(R.id.zhuangti_list_listview);
		// The header is added before setAdapter, which list views before API 19 require.
		xlistview.addHeaderView(headView);
		mListAdapter=new InfoListAdapter2(act);
		xlistview.setAdapter(mListAdapter);
		xlistview.setPullRefreshEnable(true);
		xlistview.setXListViewListener(this);
		xlistview.setOnScrollListener(ImageHelper.buildDisplayOptions(xlistview));
		
		mCategoryAdapter=new CategoryGridAdapter(act);
		mGridView.setAdapter(mCategoryAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Sums the rows of all earlier sections. With sizes [4, 6, 3], tapping position 2
				// gives 10, and the selection becomes 11; the +1 steps over the header row.
				int size =0;
				for (int i = 0; i < position; i++) {
					size += (Integer)itemSizeList.get(i);
				}
				xlistview.setSelection(size+1);
			}
		});
		
		if (TextUtils.isEmpty(topicTitle)) {
			// Fallback title when none was supplied.
			topicTitle="专题";
		}
		setTopbarTitle(topicTitle, rootView);
		loadPw=new LoadingDialog(act);
		lManager=DataRepository.getInstance(act);
		// Starts the local-first chain; its result triggers the remote load.
		loadTopicTask(true);
	}


	/**
	 * Grid with one cell per section, showing the section name; it reads the same TopicBean2 that
	 * setData gives the list.
	 */
	class CategoryGridAdapter extends BaseAdapter {

		public CategoryGridAdapter(Context context) {
			super();
			inflater = LayoutInflater.from(context);
		}

		private TopicBean2 categoryBean;
		private LayoutInflater inflater;  

		@Override
		public int getCount() {
			return (this.categoryBean != null && this.categoryBean.sections != null) ? this.categoryBean.sections.size() : 0;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// categoryBean is non-null here, since getCount returns 0 until setCategoryBean has
			// given one with sections.
			ArticleInfoBean titleBean = categoryBean.sections.get(position);
			GridHolder holder = null;
			if (convertView==null) {
				holder = new GridHolder();
				convertView = inflater.inflate(R.layout.zhuanti_grid_item, null);
				holder.nameTv=(MyNormalTextView) convertView.findViewById(R.id.zhuanti_grid_title_tv);
				// Colour is set only when a cell is first inflated; recycled cells keep it.
				if(isNight){
					holder.nameTv.setTextColor(getResources().getColor(R.color.read_day_bg_black));
				}else{
					holder.nameTv.setTextColor(getResources().getColor(R.color.grey_dark_color));			
				}
				convertView.setTag(holder);
			}else {
				holder=(GridHolder) convertView.getTag();
			}
			holder.nameTv.setText(titleBean.name);
			return convertView;
		}

		public void setCategoryBean(TopicBean2 categoryBean) {
			this.categoryBean = categoryBean;
			this.notifyDataSetChanged();
		}
	}

	static class GridHolder{
		MyNormalTextView nameTv;
	}

	/**
	 * A null topic leaves the page unchanged. An empty media list hides the banner, and an empty
	 * summary hides the summary text.
	 */
	final  void setData(TopicBean2 topicBean) {
		if (topicBean!=null) {
			if (topicBean.media==null || topicBean.media.size()<=0) {
				bannerPhotoView.setVisibility(View.GONE);
			}else {
				bannerPhotoView.setData(topicBean.media,false);
			}

			if (TextUtils.isEmpty(topicBean.summary)) {
				summaryTv.setVisibility(View.GONE);
			}else {
				summaryTv.setVisibility(View.VISIBLE);
				summaryTv.setText(topicBean.summary);
			}
			
			mCategoryAdapter.setCategoryBean(topicBean);
			mListAdapter.updateData(getSubItembeans(topicBean),recordMap, type);	
		}
	}
	
	private void setNightStyle() {
	}
	@Override
	public void changeNight() {
		setNightStyle();
	}
	@Override
	public void clickBack() {
		act.finish();
	}

	/**
	 * With isByLocal true, the loading dialog is shown, the result is displayed and kept in
	 * mTopicBean, and then the remote load starts. With isByLocal false, the dialog is hidden, and
	 * the page is updated only when status is 1.
	 */
	public void loadTopicTask(final boolean isByLocal) {
		cancelTopicTask();
		topicTask=new AsyncTask<Void, Void, TopicBean2>() {

			@Override
			protected TopicBean2 doInBackground(Void... params) {
				return lManager.loadTopic(isByLocal, topicId,type);
			}

			@Override
			protected void onPostExecute(TopicBean2 topicBean) {
				super.onPostExecute(topicBean);
				if (isByLocal==false) {
					loadPw.hideLoading();
				}
				if (isCancelled()==false) {
					xlistview.stopRefresh();
					if (isByLocal==false) {
						if (topicBean!=null) {
							if (topicBean.status == 1) {
								setData(topicBean);
							}else if (topicBean.status == 0 && (mTopicBean==null || mTopicBean.status ==0)) {
								CommonUtils.showToastMessage(act, topicBean.error);
							}
						}
					}else {
						setData(topicBean);
						mTopicBean=topicBean;
						// Runs after this task has finished, so the cancel inside the new call
						// only replaces topicTask.
						loadTopicTask(false);
					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (isByLocal) {
					loadPw.showLoading();
				}
			}
		};
		topicTask.execute(new Void[0]);		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		default:
			break;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragmeng_zhuanti_list,null);  
		initView();
		return rootView;
	}
	

	@Override
	public void onDestroy() {
		// Stops a pending load so it cannot update views after the fragment is gone.
		cancelTopicTask();
		super.onDestroy();
	}
	@Override
	public void onLoadMore(XListView xListView) {
	}

	@Override
	public void onRefresh(XListView xListView) {
		// Remote only; the list's refresh header is stopped when the task ends.
		loadTopicTask(false);
		Log.e("any", "onRefresh...."+xListView);
	}


	/**
	 * A null map is ignored; otherwise the map is copied and the visible rows are redrawn with the
	 * new records.
	 */
	public void setRecordMap(Map recordMap) {
		if (recordMap!=null) {
		this.recordMap =null;
		this.recordMap = new HashMap();
		this.recordMap.putAll(recordMap);
		if (mListAdapter!=null) {
			mListAdapter.setReadItems(recordMap);
			mListAdapter.notifyDataSetChanged();
		}
		}
	}

	/**
	 * Stores the values the next load uses and replaces recordMap with a fresh copy of recordMapn.
	 */
	public void setTopicValue(String topicId, String topicTitle,int type, Map recordMapn) {
		this.topicId = topicId;
		this.topicTitle = topicTitle;
		this.type = type;
		this.recordMap =null;
		this.recordMap = new HashMap();
		this.recordMap.putAll(recordMapn);
	}
}
