/*
 * Base screen for picking up to maxCount images from the device. bindViews wires the header, the
 * grid adapter and the album popup. loadData starts LoadImagesTask, whose result fills both the
 * popup and the grid, so bindViews must have run before that task finishes. Grid taps change the
 * shared selectedMap and selectedList, and submitSelection turns selectedList into MediaItems
 * passed to onItemChosen, while subclasses supply onCameraClick for the camera tile.
 */
package com.bratevel.media.capture;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bratevel.R;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.media.bean.MediaItem;
import com.bratevel.media.popup.SelectionHelper;
import com.bratevel.media.bean.ImageDataSubBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 图片选择界面
 *
 */
public abstract class ImagePickerFragment extends BaseFragment {

	private View toggleButton;
	private TextView backButton;//返回按钮
	private TextView countIndicator;//图片数量显示
	private TextView submitButton;//提交
	private GridView gridView;
	ImageGridAdapter adapter;
	private TextView titleView;

	SelectionHelper selector;
	/**
	 * Read when the count is shown and on each tap, so the indicator shows a new value only from
	 * bindViews or the next tap onward.
	 */
	int maxCount = 6;
	@SuppressLint("UseSparseArrays")
	Map selectedMap = new HashMap();
	List selectedList = new ArrayList();

	private View.OnClickListener clickListener = new ImagePickerClickListener(this);

	private Drawable loadDrawable(int resId) {
		return getResources().getDrawable(resId);
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_image_picker, null);
	}

	public final void setMaxCount(int count) {
		maxCount = count;
	}

	public final void updateCount(int count,
			int countMax) {
		// Shows the text as count/max, so 2 and 6 give 2/6.
		countIndicator.setText(new StringBuilder(String.valueOf(count)).append("/").append(countMax).toString());
	}

	@Override
	public final void bindViews(View root) {
		toggleButton = root.findViewById(R.id.toggle);
		backButton = (TextView) root.findViewById(R.id.back);
		countIndicator = (TextView) root.findViewById(R.id.count);
		submitButton = (TextView) root.findViewById(R.id.submit);
		gridView = (GridView) root.findViewById(R.id.grid);
		titleView = (TextView)root.findViewById(R.id.title);

		toggleButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		adapter = new ImageGridAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(ImageHelper.buildDisplayOptions(gridView));
		updateCount(selectedMap.size(), maxCount);
		updateToggleIcon(true);
		selector = new SelectionHelper(activity,
				new SelectionCallbackImpl(
						this));
	}

	public abstract void onCameraClick();

	public final void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * true shows the collapsed arrow used while the popup is closed; false shows the expanded one
	 * set when it opens.
	 */
	public final void updateToggleIcon(boolean unselected) {
		if (unselected) {
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,  loadDrawable(R.drawable.ic_title_collapsed), null);
		} else {
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,  loadDrawable(R.drawable.ic_title_expanded), null);
		}		
	}

	@Override
	public final void loadData() {
		new LoadImagesTask(this, activity)
				.execute();
	}

	// 弹出相册选择
	public final void toggleSelectAll() {
		selector.show(toggleButton);
	}

	public final void submitSelection() {
		Log.e("msg", "selectMap..."+selectedMap.size());
		
		List results = new ArrayList();
		// Order follows selectedList, so items come back in the order they were tapped. With
		// nothing chosen, an empty list is still passed on.
		if(!selectedList.isEmpty()){
			Iterator it = selectedList.iterator();
			while(it.hasNext()){
				ImageDataSubBean subBean = (ImageDataSubBean) it.next();
				MediaItem item = new MediaItem();
				item.imagePath = subBean.path;
				// Each entry carries only the image path and type 1.
				item.type = 1;
				results.add(item);
			}
		}
		onItemChosen(results);
	}
}
