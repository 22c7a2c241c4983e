/*
 * Shows one image with a back and a confirm button over it. The path comes from the "tpicfile"
 * fragment argument in loadData, which BaseFragment runs after bindViews. It is kept in imagePath
 * so ImageClickListener can report it, and what back and confirm then do is left to subclasses.
 */
package com.bratevel.media.capture;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bratevel.common.image.ImageHelper;
import com.bratevel.ui.MediaIds;
import com.bratevel.ui.MediaLayouts;

public abstract class ImagePreviewFragment extends BaseFragment {
	private ImageView imageView;
	private View backButton;
	private View confirmButton;
	String imagePath = null;
	private View.OnClickListener clickListener = new ImageClickListener(this);
	private View topBar;

	public final View createView(LayoutInflater paramLayoutInflater) {
		return paramLayoutInflater.inflate(MediaLayouts.FRAGMENT_IMAGE_PREVIEW, null);
	}

	public final void bindViews(View paramView) {
		this.topBar = paramView.findViewById(MediaIds.TOP_BAR);
		this.imageView = ((ImageView) paramView.findViewById(MediaIds.PREVIEW_IMAGE));
		this.confirmButton = paramView.findViewById(MediaIds.PREVIEW_CONFIRM);
		this.backButton = paramView.findViewById(MediaIds.PREVIEW_BACK);

		// An alpha of 150 out of 255 makes the top bar about 59% opaque over the image.
		this.topBar.getBackground().setAlpha(150);

		this.confirmButton.setOnClickListener(this.clickListener);
		this.backButton.setOnClickListener(this.clickListener);
	}


	public final void loadData() {
		this.imagePath = getArguments().getString("tpicfile");
		ImageHelper.displayImage(this.imageView, this.imagePath);
	}

}
