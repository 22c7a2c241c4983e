/*
 * Shows a list of articles in a ViewPager, one article per page, taking the list either from an
 * offline magazine task (flag 3) or from AppState.cachedList. onCreate only sets the layout. The
 * first onResume calls initdata, which fills ibLists and totalCount and then calls initview to
 * build the pager. Its adapter reuses a small pool of ReaderFragment pages, and each Page reaches
 * back into the activity for the shared managers and the tempMap reading record. finish either
 * saves offline progress, or merges tempMap into the stored record and returns the current index
 * as the result.
 */
package com.bratevel.common.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.bratevel.common.adapter.InfoListAdapter;
import com.bratevel.common.settings.AppSettings;
import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.bean.ShelfBean;
import com.bratevel.common.data.ArticleHtmlBuilder;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.dialog.ChapterListPopup;
import com.bratevel.common.task.TaskExecutor;
import com.bratevel.common.log.Logger;
import com.bratevel.common.reader.fragment.ReaderFragment;
import com.bratevel.common.reader.offline.HandlerOfflineTask;
import com.bratevel.common.reader.offline.IHandlerOffineTask;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newtoreader.view.MyReadLayout;
import com.bratevel.view.mupdf.PdfProgressStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 阅读页的分离，同时处理
 */
public class NewReaderActivity extends FragmentActivity {
	public List ibLists = null;
	int totalCount = 0;
	/**
	 * Largest number of fragments MyPagerAdapter keeps; pages share pool slots by position modulo
	 * the pool size.
	 */
	int size = 4;
	private int flag;
	private String cid;
	private String categoryId = null;

	/**
	 * Starting page, taken from the "index" extra or, when reading offline, from saved
	 * preferences; finish compares the final page against it.
	 */
	int currPage;
	String magId;
	String brandId;
	ArticleHtmlBuilder cManager;
	DataRepository lManger;
	LoadingDialog loadPw;

	ViewPager viewPager;

	MyPagerAdapter adapter;
	
	ChapterListPopup pwMulu=null;
	private InfoListAdapter adapterMulu=null;

	/**
	 * Returns null before a list is loaded; a position outside the list throws from List.get.
	 */
	final ListItemBean getItemSubBean(int position) {
		if (null != ibLists) {
			return (ListItemBean) ibLists.get(position);
		}
		return null;
	}

	/**
	 * 本次阅读的记录（key -> 阅读时间）
	 */
	Map tempMap = new HashMap<>();

	/** Guards loading and saving of the record store between the worker and finish(). */
	private final Object recordLock = new Object();

	/**
	 * Runs on a worker thread and only trims when the stored record has more than 3000 entries,
	 * keeping entries newer than now minus 259200000 ms (72 hours). With 3001 entries, every entry
	 * older than that is dropped; with 3000 or fewer, nothing is rewritten. Exceptions are printed
	 * and ignored.
	 */
	private void handlerMapData() {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Holding recordLock keeps this load-and-save from running at the same time as the
				// merge in finish, so neither overwrites the other's result.
				synchronized (recordLock) {
				try {
					Map map = initRecordMap();
					if (map.size() > 3000) {
						long nowLong = System.currentTimeMillis() - 259200000;
						Map newMap = new HashMap<String, Long>();
						Set<String> set = map.keySet();
						for (String key : set) {
							long value = (Long) map.get(key);
							if (value > nowLong) {
								newMap.put(key, value);
							}
						}
						saveRecordMap(newMap); // 保存
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			}
		});
	}

	/**
	 * 存储
	 */
	private void handlerReadProgress() {
		// Without this check the percentage below would divide by zero.
		if (totalCount == 0) {
			return;
		}
		// Integer percentage from getCurrentItem() plus one: with the current item at 4 and
		// totalCount 10, this saves 50.
		int f = (viewPager.getCurrentItem() + 1) * 100 / totalCount;
		AppSettings.getInstance().setReadProgress(magId, f, true);
		// Stores the zero-based page index next to the percentage.
		PdfProgressStore.saveReadPage(getApplicationContext(), magId,
				viewPager.getCurrentItem());
	}

	/**
	 * 初始化目录弹窗
	 */
	private void initJXMuLu() {
		// Built only once. A click on an item jumps the pager to that position through openIndex,
		// then hides the popup.
		if(null==pwMulu){
			pwMulu=new ChapterListPopup(this);
			adapterMulu=new InfoListAdapter(this, magId) {
				@Override
				protected void openReadJx(ListItemBean item, int position) {
					adapter.openIndex(position);
					pwMulu.hide();
				}
			};
			adapterMulu.setData(ibLists, null);
		}
	}

	private void openHardWare_accelRated() {
	}

	/**
	 * 初始数据
	 */
	private void initdata() {
		// flag picks the mode: 3 is offline, 0 and 2 count as category reading, and 2 and 4 turn
		// comments off.
		flag = getIntent().getIntExtra("flag", 0);
		cid = AppPrefs.getCompanyId(getApplicationContext());
		currPage = getIntent().getIntExtra("index", 0);
		magId = getIntent().getStringExtra("magId");
		brandId = getIntent().getStringExtra("brandId");
		categoryId = getIntent().getStringExtra("categoryId");

		// pageType is a static field, so this mode stays in effect for every MyReadLayout until
		// something sets it again.
		MyReadLayout.pageType = flag;
		lManger = DataRepository.getInstance(getApplicationContext());
		cManager = new ArticleHtmlBuilder(getApplicationContext());

		// Offline mode shows the loading dialog while the article list loads; an empty magId
		// finishes the activity before the load starts.
		if (flag == 3) {
			loadPw = new LoadingDialog(this);
			if (TextUtils.isEmpty(magId)) {
				finish();
				return;
			}
			HandlerOfflineTask task = new HandlerOfflineTask(this);
			task.loadJxArticalList(new IHandlerOffineTask() {
				@Override
				public void handlerPreExecute() {
					loadPw.showLoading();
				}

				@Override
				public void handlerPostExecute(ShelfBean shelf) {
					if (null != shelf) {
						ibLists = shelf.items;
					}
					if (null != ibLists && ibLists.size() != 0) {
						loadPw.hideLoading();
						totalCount = ibLists.size();
						
						// Replaces the "index" extra with the page saved for this magId under
						// "mId_article", or 0 if none is saved.
						currPage=getApplicationContext().getSharedPreferences("mId_article", Context.MODE_PRIVATE).getInt(magId, 0);
						
						initview();
					} else {
						// 需要处理
						handlerCancelled();
					}
				}
				@Override
				public void handlerCancelled() {
					loadPw.hideLoading();
					finish();
				}
			}, lManger, magId);

		} else {
			// Other modes need AppState.cachedList and finish without it; only these modes trim
			// the record store through handlerMapData.
			if (null == AppState.cachedList) {
				finish();
				return;
			} else {
				ibLists = AppState.cachedList;
				totalCount = ibLists.size();
				initview();
			}
			handlerMapData();
		}
		// Starts a new session record each time initdata runs.
		tempMap.clear();
	}

	/**
	 * 初始化部分
	 */
	final void initview() {
		viewPager = (ViewPager) findViewById(R.id.at_new_reader_viewpager);
		// Removes listeners left from an earlier initview so they do not pile up.
		viewPager.clearOnPageChangeListeners();
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Gives a parallax effect: the current page moves by half the scrolled pixels, and
				// the next page by half of (pixels minus width). With a width of 1000 and 400 px
				// scrolled, the offsets are 200 and -300. The last page has no next page, so it is
				// skipped.
				if(position<totalCount-1){
					adapter.getItemFragment(position+1).offset((-viewPager.getWidth()+0+positionOffsetPixels)*0.5f);
				}
				adapter.getItemFragment(position).offset((0+positionOffsetPixels)*0.5f);
			}

			@Override
			public void onPageSelected(int position) {
				loadTask(position);
			}
		});
		adapter = new MyPagerAdapter();
		// The pool has to exist before setAdapter, because getItem reads fragments from it.
		adapter.handlerFragmentCount();
		viewPager.setAdapter(adapter);
		
		Logger.error("any", "currPage...."+currPage);
		// ViewPager reports onPageSelected only when the item changes, so page 0 is loaded
		// directly and any other start page is loaded through the listener.
		if(currPage==0){
			loadTask(0);
		}else{
			viewPager.setCurrentItem(currPage);
		}
		initJXMuLu();
	}

	/**
	 * 是否属于分类阅读了
	 * @return
	 */
	final boolean isInforRead(){
		// Category modes are flags 0 and 2; they decide which record store initRecordMap and
		// saveRecordMap use.
		return flag == 2
				|| flag == 0;
	}
	
	final boolean isNeedCommentRead(){
		return flag != 2
				&& flag != 4;
	}
	
	

	/**
	 * 显示目录
	 */
	public void showJXMulu() {
		// Needs initview to have run, since pwMulu is created there.
		pwMulu.show(adapterMulu);
	}
	final boolean isOfflineRead(){
		return flag == 3;
	}
	final ReaderFragment makeReaderFragment() {

		return new Page(this);
	}

	/** A named static class, since the support library refuses to add anonymous fragments. */
	public static class Page extends ReaderFragment {
		/**
		 * Set only through the constructor that makeReaderFragment calls.
		 */
		final NewReaderActivity host;

		Page(NewReaderActivity host) {
			this.host = host;
		}

			@Override
			public void notificationSizeChange(int size) {
				// A size change on one page is sent to every pooled page.
				host.adapter.changeSize(size);
			}

			@Override
			public boolean isInfor() {
				return host.isInforRead();
			}

			@Override
			public void canBack() { // 回到面页时触动
				host.finish();
			}

			@Override
			public void showMulu() {
				host.showJXMulu();
			}

			@Override
			public ArticleHtmlBuilder getContentDataMananger() {
				return host.cManager;
			}

			@Override
			public DataRepository getLoadDataManager() {
				return host.lManger;
			}

			@Override
			public Map getMap() {
				return host.tempMap;
			}

			@Override
			public String getMagId() {
				return host.magId;
			}

			@Override
			public Context getContext() {
				return host.getApplicationContext();
			}

			@Override
			public Activity getSubActivity() {
				return host;
			}

			@Override
			public String getBrandId() {
				return host.brandId;
			}

			@Override
			public boolean isNeedComment() {
				return host.isNeedCommentRead();
			}

			@Override
			public boolean isOffline() {
				return host.isOfflineRead();
			}

	}

	private boolean isFristLoad = true;
	private boolean isLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved pages are not restored: initview builds the pager and its fragments again.
		super.onCreate(null);
		openHardWare_accelRated();
		setContentView(R.layout.activity_new_reader);
		// Marks initdata as pending for the first onResume.
		isLoad = true;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(adapter!=null){
			adapter.onDestroy();
		}
	}

	final void loadReadTask(int position) {
		// Loads the article at this position into the pooled fragment that currently serves it.
		adapter.getItemFragment(position).loadContentTask(cid, getItemSubBean(position).articleId, flag);
		Logger.error("any", "loadTask  load..."+position);
	}
	/**
	 * 相应阅读器对应的处理
	 * 
	 * @param position
	 */
	final void loadTask(final int position) {
		// Only the first load waits 300 ms; the flag is cleared at once, so later calls load
		// immediately even if the delayed load has not run yet.
		if (isFristLoad) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loadReadTask(position);
				}
			}, 300);
		} else {
			loadReadTask(position);
		}
		isFristLoad = false;
	}

	final Map initRecordMap() {
		// Category modes read the store for categoryId; other modes read the general store.
		return isInforRead()?lManger.loadFavFor(categoryId):lManger.loadFavInfo();
	}
	
	final void saveRecordMap(Map map){
		if(null!=lManger){
			if(isInforRead()){
				lManger.saveFavoritesFor(map,categoryId);
			}else{
				lManger.saveFavorites(map);
			}
		}
	}

	@Override
	public void finish() {
		if(isOfflineRead()){
			handlerReadProgress();
		}else{ //分类或其它有兴趣的文件
			// Passes this session's record on through AppState before the merge below.
			AppState.cachedParams = tempMap;
			Intent intent = new Intent();
			// With no pager, no index is put at all.
			if (viewPager != null) {
				// The result index is -1 when the page equals currPage, otherwise the current item.
				// With no pager, no index is put at all.
				if (currPage == viewPager.getCurrentItem())
					intent.putExtra("index", -1);
				else
					intent.putExtra("index", viewPager.getCurrentItem());
			}
			if (tempMap.isEmpty() == false) {
				// Takes the same lock as handlerMapData, so on the UI thread this can wait for the
				// trim to finish.
				synchronized (recordLock) {
				Map inMap = initRecordMap();
				inMap.putAll(tempMap); // 将最后阅读的一部分期刊保存在里面
				saveRecordMap(inMap);
				}
			}
			setResult(RESULT_OK, intent);
		}
		super.finish();
		overridePendingTransition(R.anim.fade_no,R.anim.bottom_out_anim);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.error("mg", "resultCode " + requestCode + data);
		// Comments left in AppState.subMediaList go to the visible page, and the field is then
		// cleared so they are not added twice.
		if (resultCode == Activity.RESULT_OK) { // 这里决定是否回调
			List l = AppState.subMediaList;
			if (null != l) {
				adapter.getItemFragment(viewPager.getCurrentItem()).addCommentData(l);
			}
			AppState.subMediaList = null;
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			flag= true;
		}else{
			flag= super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// initdata runs only on the first resume after onCreate.
		if (!isLoad) {
			return;
		}
		if (isLoad) {
			isLoad = false;
			initdata();
		}
	}

	class MyPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Pool of fragments keyed by slot, from 0 to tSize-1.
		 */
		private SparseArray<ReaderFragment> fragmentList=new SparseArray<ReaderFragment>();
		public MyPagerAdapter() {
			super(NewReaderActivity.this.getSupportFragmentManager());
		}
		
		private int tSize=0;
		
		final	ReaderFragment getItemFragment(int position) {
			// Maps a position to its slot: position 5 with tSize 4 uses slot 1.
			return fragmentList.get(position%tSize);
		}
		
		public void changeSize(int size){
			for (int i = 0; i < tSize; i++) {
				ReaderFragment fg=getItemFragment(i);
				if(null!=fg){
					fg.chageSize(size);
				}
			}
		}
		
		@Override
		public int getCount() {
			return totalCount;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
		@Override
		public ReaderFragment getItem(int position) {
			ReaderFragment fg=getItemFragment(position);
			// If the slot's fragment is still attached to another position, its view is torn down
			// and a new fragment replaces it in the slot. For example, position 4 replaces
			// position 0's fragment in slot 0.
			if (fg.isAdded()) { //没销毁释放前
				fg.onDestroyView();
				fg=makeReaderFragment();
				fragmentList.put(position%tSize,fg);
			}
			fg.setItemSuBean(getItemSubBean(position));
			Logger.error("any....", "---->" + (fg)+fg.isAdded());
			return fg;
		}
		
		public void handlerFragmentCount(){
			fragmentList.clear();
			// Pool size is totalCount capped at size: 10 articles give 4 slots, 3 articles give 3.
			if(totalCount>NewReaderActivity.this.size){
				tSize=NewReaderActivity.this.size;
			}else{
				tSize=totalCount;
			}
			for (int i = 0; i < tSize; i++) {
				ReaderFragment fg= makeReaderFragment();
				fragmentList.put(i,fg);
			}
		}
		
		public void onDestroy(){
			for (int i = 0; i < tSize; i++) {
				ReaderFragment fg=getItemFragment(i);
				if(null!=fg){
					fg.onDestroyView();
				}
			}
		}
		public void openIndex(int i) {
			// Does nothing when the pager is already on that item.
			if (viewPager.getCurrentItem()!=i) {
				viewPager.setCurrentItem(i);
			}
		}
	}
}
