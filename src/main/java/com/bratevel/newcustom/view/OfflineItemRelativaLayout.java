/*
 * Shows one offline-download row: a progress bar with a status line, a state label (showTextView)
 * and a clickable button (readTextView). updateDownloadState is the main entry point. It picks the
 * button's text and colours from a state code, chooses the progress drawable, then calls
 * updateProgress to set the bar and status text. updateReadState restyles the label and sets the
 * button to grey. The child views and the three colours are looked up once in onFinishInflate, so
 * every update method must be called only after inflation has finished.
 */
package com.bratevel.newcustom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.mobileforyouyue.reader.R;

public class OfflineItemRelativaLayout extends RelativeLayout {

	/**
	 * The colour ints stay 0 (fully transparent) until onFinishInflate resolves them from
	 * resources.
	 */
	private int redColor = 0;
	private MyTextView2 readTextView;
	private TextView showTextView;
	private int blueColor = 0;
	private ProgressBar progressBar;
	private TextView progressText;
	private int greyColor = 0;

	public OfflineItemRelativaLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Uses -1 as the no-argument marker. With -1 it returns the plain string; any other value is
	 * passed as the single format argument, so 40 fills the resource's placeholder with 40.
	 */
	private String formatString(int resId, int arg) {
		if (arg == -1) {
			return getResources().getString(resId);
		}
		return getResources().getString(resId, arg);
	}

	/**
	 * arg is both the bar progress and the number shown in the text. arg1 is the state code that
	 * picks the suffix: 1 uses down_ing, -1 uses down_no without a number, 3 uses down_wait, and
	 * every other code, including 2, uses down_pasue. For example (50, "Book ", 1) sets the bar to
	 * 50 and the text to "Book " followed by down_ing formatted with 50.
	 */
	public final void updateProgress(int arg, String updateMsg, int arg1) {
		progressBar.setProgress(arg);
		if (arg1 == 1) {
			// String.valueOf turns a null message into the text "null" instead of throwing.
			progressText.setText(new StringBuilder(String.valueOf(updateMsg))
					.toString()
					+ formatString(R.string.down_ing,arg));
		} else if (arg1 == -1) {
			progressText.setText(new StringBuilder(String.valueOf(updateMsg))
					.toString()
					+ formatString(R.string.down_no,-1));
		} else if (arg1 == 3) {
			progressText.setText(new StringBuilder(String.valueOf(updateMsg))
					.toString()
					+ formatString(R.string.down_wait, arg));
		} else {
			progressText.setText(new StringBuilder(String.valueOf(updateMsg))
					.toString()
					+ formatString(R.string.down_pasue, arg));
		}
	}

	public final void setReadClickListener(View.OnClickListener l) {
		readTextView.setOnClickListener(l);
	}
	/**
	 * true gives the label blue with the bokshelf_tuwen_read text, and false gives it red with
	 * bokshelf_pdf_read. In both cases the button text and border go grey, which undoes the
	 * coloured button that state 2 sets in updateDownloadState.
	 */
	public final void updateReadState(boolean arg) {
		if (arg) {
			showTextView.setTextColor(blueColor);
			readTextView.setTextColor(greyColor);
			showTextView.setText(formatString(R.string.bokshelf_tuwen_read,-1));
		} else {
			showTextView.setTextColor(redColor);
			readTextView.setTextColor(greyColor);
			showTextView.setText(formatString(R.string.bokshelf_pdf_read,-1));
		}
		readTextView.setBorderColor(greyColor, false);
	}

	/**
	 * arg picks between the blue and red schemes, arg1 is the state code, and arg2 and argStr are
	 * forwarded to updateProgress. State 2 colours the button itself and labels it
	 * offline_down_read. Every other state first calls updateReadState to reset the colours, then
	 * labels the button start (-1), pause (1), wait (3) or again (any other code).
	 */
	public final void updateDownloadState(boolean arg, int arg1, int arg2, String argStr) {
		if (arg1 == 2) {
			if (arg) {
				readTextView.setTextColor(blueColor);
				readTextView.setBorderColor(blueColor, false);
			} else {
				readTextView.setTextColor(redColor);
				readTextView.setBorderColor(redColor, false);
			}
			readTextView.setText(formatString(R.string.offline_down_read,-1));
		} else {
			updateReadState(arg);
			if (arg1 == -1) {
				readTextView.setText(formatString(R.string.offline_down_start,-1));
			} else if (arg1 == 1) {
				readTextView.setText(formatString(R.string.offline_down_pause,-1));
			} else if (arg1 == 3) {
				readTextView.setText(formatString(R.string.offline_down_wait,-1));
			} else {
				readTextView.setText(formatString(R.string.offline_down_again,-1));
			}
		}
		// States 1 and 2 use a running drawable, the _tw variant when arg is true; all other
		// states use the pause drawable.
		if (arg1 == 1 || arg1 == 2) {
			if (arg) {
				progressBar.setProgressDrawable(getResources().getDrawable(
						R.drawable.download_progressbar_ing_tw));
			} else {
				progressBar.setProgressDrawable(getResources().getDrawable(
						R.drawable.download_progressbar_ing));
			}
		} else {
			progressBar.setProgressDrawable(getResources().getDrawable(
					R.drawable.download_progressbar_pause));
		}
		// Runs after the drawable swap, so the progress lands on the bar that already has its new
		// drawable; the same arg1 code drives the status text.
		updateProgress(arg2, argStr, arg1);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children exist only once inflation ends, so these lookups cannot move to the
		// constructor.
		progressText = (TextView) findViewById(R.id.list_offline_item_down_sub_progress_tv);
		progressBar = (ProgressBar) findViewById(R.id.list_offline_item_down_sub_pb);
		readTextView = (MyTextView2) findViewById(R.id.list_offline_item_down_read_sub_tv);
		showTextView = (TextView) findViewById(R.id.list_offline_item_down_sub_show_tv);
		redColor = getResources().getColor(R.color.common_red_color);
		blueColor = getResources().getColor(R.color.common_blue_color);
		greyColor = getResources().getColor(R.color.grey_light_color);
		// Starts every row in the false (red label) scheme before any state is applied.
		updateReadState(false);
	}

}
