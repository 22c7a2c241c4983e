/*
 * Wraps a title-less Dialog offering an app update, with a cancel and a confirm button, and owns
 * the DownloadHelper that fetches the package. buildDialog must run before the dialog is used,
 * because it wires both buttons and creates the downloader that isDownloading, startDownload and
 * releaseDownloader use. releaseDownloader undoes the completion-receiver registration made there.
 * The confirm listener sets downloadUrl and calls startDownload, which reopens an earlier download
 * when the stored URL matches.
 */
package com.bratevel.common.update;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bratevel.download.DownloadHelper;
import com.bratevel.resid.Colors;
import com.bratevel.resid.Layouts;
import com.bratevel.resid.ViewIds;

public final class UpdateDialog {

	String downloadUrl = null;
	private String fileName;
	private String subtitle = null;
	private String saveDir = null;
	Dialog dialog;
	private Context context;
	private View temp;
	private TextView contentView;
	private Button calcle;
	private Button sure;
	private DownloadHelper downloader;

	public UpdateDialog(Context context) {
		this.context = context;
		temp = LayoutInflater.from(context).inflate(Layouts.LAYOUT_DEFAULT, null);
		contentView = (TextView) temp.findViewById(ViewIds.VIEW_ID_TERTIARY);

		// The primary view acts as cancel and the secondary as confirm, as wired in buildDialog.
		calcle = (Button) temp.findViewById(ViewIds.VIEW_ID_PRIMARY);
		sure = (Button) temp.findViewById(ViewIds.VIEW_ID_SECONDARY);
		dialog = new Dialog(this.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow().setBackgroundDrawableResource(Colors.COLOR_DEFAULT);
	}

	public Dialog buildDialog(String content, String url, String appPath, String subtitle, String fileName) {
		this.subtitle = subtitle;
		saveDir = appPath;
		this.fileName = fileName;

		contentView.setText(content);
		calcle.setOnClickListener(new DismissClickListener(this));

		sure.setOnClickListener(new ConfirmClickListener(this, url));

		downloader = new DownloadHelper(context);
		downloader.registerCompleteReceiver(context);
		dialog.setContentView(temp);
		return dialog;
	}

	public boolean isDownloading() {
		if (downloader == null) {
			return false;
		}
		return downloader.isDownloading();
	}

	public void startDownload() {
		if (!isDownloading()) {
			boolean opend = false;
			// Holds the URL and id of an earlier download. When that URL equals downloadUrl, the
			// id goes to openDownloadedFile, and a new download starts only if that returns false.
			SharedPreferences preferences = context.getSharedPreferences("down_info", Context.MODE_PRIVATE);
			String down_info_url_value = preferences.getString("down_info_url_value", null);
			String down_info_id_value = preferences.getString("down_info_id_value", null);
			try {
				if (downloadUrl.equals(down_info_url_value)) {
					opend = downloader.openDownloadedFile(context, Integer.valueOf(down_info_id_value));
				}
				if (!opend) {
					downloader.startDownload(downloadUrl, fileName, saveDir, subtitle);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void releaseDownloader() {
			try {
				if (downloader != null) {
					downloader.unregisterCompleteReceiver(context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

	}
}
