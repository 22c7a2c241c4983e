/*
 * Builds a grey vertical LinearLayout in code to show custom views on screen. It holds a
 * TestTextView, a MyTextView2 and a MyMaskImageView, each 200 by 100 pixels with 30-pixel margins.
 * Clicking the image flips the toggled flag through ToggleClickListener.
 */
package com.bratevel.newcustom.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

public class TestViewActivity extends Activity {

	/**
	 * Package-private so ToggleClickListener can flip it on each image click.
	 */
	boolean toggled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setBackgroundColor(0xFF888888);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		TestTextView testTextView = new TestTextView(this);
		// These LayoutParams sizes are raw pixels, not dp, so the views look smaller on denser
		// screens.
		LinearLayout.LayoutParams text_params = new LinearLayout.LayoutParams(200, 100);
		text_params.setMargins(30, 30, 30, 30);
		testTextView.setText("Test backgroud");
		linearLayout.addView(testTextView, text_params);
		testTextView.setText("Test backgroud");

		MyTextView2 textView = new MyTextView2(this);
		LinearLayout.LayoutParams text_params2 = new LinearLayout.LayoutParams(200, 100);
		text_params2.setMargins(30, 30, 30, 30);
		textView.setText("Test backgroud2");
		linearLayout.addView(textView, text_params2);

		MyMaskImageView imgView = new MyMaskImageView(this);
		LinearLayout.LayoutParams img_params2 = new LinearLayout.LayoutParams(200, 100);
		img_params2.setMargins(30,30,30,30);
		linearLayout.addView(imgView, img_params2);

		setContentView(linearLayout);

		imgView.setOnClickListener(new ToggleClickListener(this));

	}
}
