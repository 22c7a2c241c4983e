/*
 * Opens a ZhuanTiListFragment for the "id" extra and tracks which entries have been read.
 * recordMap is a read-record map from DataRepository (per category when type is 1, general
 * otherwise), seeded with this id and the current time. tempMap collects only the ids marked
 * during this visit. When a child screen returns, the entries in AppState.cachedParams are merged
 * into both maps and handed to the fragment. On finish, recordMap is saved for categoryId, and
 * tempMap is left in AppState.cachedParams with RESULT_OK for the caller.
 */
package com.bratevel.common.reader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bratevel.common.data.DataRepository;
import com.bratevel.common.reader.fragment.ZhuanTiListFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.HashMap;
import java.util.Map;

public class ZhuantiFragmentActivity extends FragmentActivity {

    private String id;
    private String title; // 标题
    private String categoryId = null ; // 专题栏目ID
    private DataRepository repository;
    private ZhuanTiListFragment smFg;
    /**
     * Null when id is empty or the repository returns null; finish then neither saves nor sets a
     * result.
     */
    private Map recordMap = null ;
    /**
     * Maps an id to the time it was read, for this visit only; this is what the caller receives.
     */
    private Map tempMap = new HashMap();
    private View mainLayout;
    private View contenLayout;//Fragment所有的布局(除去正文显示栏标题),做夜间模式背景色用
    /**
     * Read from the "type" extra; the value 1 switches loading to the category-specific records.
     */
    private int type ;
    private Map initRecordMap() {
    	if (isInforRead()) {
    		// The category records are loaded only when type is 1.
    		return repository.loadFavFor(categoryId);
		}else{
			return repository.loadFavInfo();
		}
	}
    
    private void initview() {
		mainLayout = findViewById(R.id.at_main_controll_layout);
		contenLayout = findViewById(R.id.main_content_layout);
		setChangeBgColor(AppPrefs.isReadModel(this));
	}
    
    /**是否是浏览资讯*/
    private boolean isInforRead() {
    	return type == 1;
	}
    
    private void saveRecordMap(Map recordMap) {
		if (repository != null) {
			repository.saveFavoritesFor(recordMap, categoryId);
		}
	}
    
    /**
	    *  设置夜间背景色
	    * @param value
	    */
	private void setChangeBgColor(boolean value) {
		if (value) {
			mainLayout.setBackgroundColor(getResources().getColor(
					R.color.black));
			contenLayout.setBackgroundColor(getResources().getColor(
					R.color.read_night_bg_black));
		} else {
			mainLayout.setBackgroundColor(getResources().getColor(
					R.color.white));
			contenLayout.setBackgroundColor(getResources().getColor(
					R.color.white));
		}
	}
	
	@Override
	public void finish() {
		if (recordMap != null) {
			// Hands the ids marked here to whichever screen reads AppState.cachedParams next.
			AppState.cachedParams = tempMap;
			Intent intent = new Intent();
			saveRecordMap(recordMap);
			setResult(RESULT_OK, intent);
		}
		super.finish();
		// Called after super.finish() to replace the closing animation with fade_no and
		// bottom_out_anim.
		overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
	}
	
	//子Fragment跳入正文浏览返回后，合并被读过的标记
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Merges only a non-empty hand-off, and clears it below so the same entries are never
		// merged twice.
		if (recordMap!=null&&AppState.cachedParams!=null&&!AppState.cachedParams.isEmpty()) {
			recordMap.putAll(AppState.cachedParams);
			tempMap.putAll(AppState.cachedParams);
			Log.e("any", "..... read....");
		}
		AppState.cachedParams = null ;
		// Hands the fragment the same map object, so the merged marks show up there.
		smFg.setRecordMap(recordMap);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragment is added anew below, so saved fragments are not restored.
		super.onCreate(null);
		setContentView(R.layout.activity_second_fragment_manager);
		initview();
		id = getIntent().getExtras().getString("id");
		title = getIntent().getExtras().getString("title");
		categoryId = getIntent().getExtras().getString("categoryId");
		type = getIntent().getExtras().getInt("type");
		
		if (TextUtils.isEmpty(id)) {
			// Leaves recordMap null, so finish sets no result.
			finish();
		}else{
			repository = DataRepository.getInstance(getApplicationContext());
			recordMap = initRecordMap();
			// For example, with id "42" at time T, tempMap becomes {42: T}, so the topic itself
			// counts as read; putAll then copies it into recordMap.
			tempMap.put(id, System.currentTimeMillis());
			if (recordMap != null) {
				recordMap.putAll(tempMap);
			}
			smFg = new ZhuanTiListFragment();
			smFg.setTopicValue(id,title,type,recordMap);// 设置主题id值
			FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
			fm.add(R.id.main_content_layout, smFg);
			fm.commit();
		}
	}
}
