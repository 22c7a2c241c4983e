/*
 * Shows the intent's latitude and longitude, each 0 when missing, and its address as plain text in
 * a padded TextView. A missing address prints as null.
 */
package com.bratevel.common.reader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 活动地点：地图 SDK 不可用，只显示经纬度和地址
 */
public class MapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setPadding(30, 30, 30, 30);
		tv.setText("纬度：" + getIntent().getDoubleExtra("latitude", 0) + "\n经度："
				+ getIntent().getDoubleExtra("longitude", 0) + "\n" + getIntent().getStringExtra("address"));
		setContentView(tv);
	}
}
