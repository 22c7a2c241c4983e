/*
 * Shows a volume level in a custom toast. The first showVolume call inflates the layout and builds
 * the toast; later calls reuse it, update the VolumnView with the rate and show it again.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.bratevel.mobileforyouyue.reader.R;

public final class VolumeToast {

	private Context context;
	private Toast toast;
	private VolumnView volumeView;
	
	public VolumeToast(Context context){
		this.context = context;
	}
	/**
	 * Toast and view are created together, so volumeView is non-null whenever toast is.
	 */
	public final void showVolume(float rate){
		if(toast==null){
			toast = new Toast(context);
			View contentView = LayoutInflater.from(context).inflate(R.layout.view_volumn, null);
			volumeView = (VolumnView) contentView.findViewById(R.id.volumnView);
			toast.setView(contentView);
			// Centred at the bottom and lifted 100 pixels from the edge.
			toast.setGravity(Gravity.BOTTOM, 0, 100);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		volumeView.setVolume(rate);
		toast.show();
	}
}
