/*
 * Plays back the recorded clip that VideoCombineTask prepares from the "tempvideodir" argument
 * into the "targetvideodir" folder. loadData starts the task, which enables the play button.
 * VideoPlaybackClickListener then starts the VideoView and a ProgressThread, whose samples reach
 * the progress bar and time text through handler. playing and progressThread are shared across
 * those classes and are reset together by stopPlayback.
 */
package com.bratevel.media.capture;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratevel.R;
import com.bratevel.media.util.TimeFormat;
import com.bratevel.media.view.CaptureVideoProgressView;

public abstract class VideoPlaybackFragment extends BaseFragment {

	VideoView videoView;
	ImageView thumbView;
	ImageView playButton;
	CaptureVideoProgressView progressView;
	String combinedPath = null;
	TextView timeText;
	String targetDir = null;
	private TextView confirmView;
	private TextView cancelView;
	private String tempDir = null;
	boolean playing = false;
	ProgressThread progressThread = null;
	/**
	 * Created with the fragment, so posted updates run on the thread that constructed it.
	 */
	Handler handler = new Handler();
	private View.OnClickListener clickListener = new VideoPlaybackClickListener(
			this);

	/**
	 * Returns null for 1 to 1000 ms, so the first second shows no new label; 0 and values above
	 * 1000, such as 1500, go to TimeFormat.formatDuration.
	 */
	static String formatTime(int time) {
		return time <= 1000 && time != 0 ? null : TimeFormat
				.formatDuration(time);
	}

	/**
	 * Only hides: a true argument hides the thumbnail, and false leaves it as it is.
	 */
	void hideThumb(boolean visible) {
		if (visible)
			thumbView.setVisibility(View.GONE);
	}

	/**
	 * Clearing running makes the thread exit before its next post; dropping the reference lets a
	 * new thread start on the next play.
	 */
	final void stopPlayback() {
		playing = false;
		if (progressThread != null) {
			progressThread.running = false;
		}
		progressThread = null;
	}

	public VideoPlaybackFragment() {
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_video_playback, null);
	}

	@Override
	public final void bindViews(View view) {
		thumbView = (ImageView) view.findViewById(R.id.playback_thumb);
		timeText = (TextView) view.findViewById(R.id.playback_time);
		cancelView = (TextView) view.findViewById(R.id.playback_cancel);
		confirmView = (TextView) view.findViewById(R.id.playback_confirm);
		playButton = (ImageView) view.findViewById(R.id.playback_play);
		videoView = (VideoView) view.findViewById(R.id.playback_video);
		progressView = (CaptureVideoProgressView) view.findViewById(R.id.playback_progress);
		videoView
				.setOnCompletionListener(new VideoCompletionListener(this));
		progressView.reset();
		playButton.setOnClickListener(clickListener);
		cancelView.setOnClickListener(clickListener);
		confirmView.setOnClickListener(clickListener);
		timeText.setText(formatTime(0));
		// Disabled until VideoCombineTask finishes with a file.
		playButton.setEnabled(false);
	}

	@Override
	public final void loadData() {
		targetDir = getArguments().getString("targetvideodir");
		tempDir = getArguments().getString("tempvideodir");
		new VideoCombineTask(this, activity, tempDir)
				.execute(new Void[0]);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Ends the polling thread when the fragment detaches.
		stopPlayback();
	}

}
