/*
 * Plays one video from the "url" extra in a VideoView with playback controls, and closes itself
 * when playback completes.
 */
package com.bratevel.common.reader;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 广告视频: 在 VideoView 中播放 "url" 指定的视频, 播完关闭
 */
public class AdVideoPlayerActivity extends Activity implements MediaPlayer.OnCompletionListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content; otherwise Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnCompletionListener(this);
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
		// start can be called before the video is prepared; VideoView begins playback once it is
		// ready.
		videoView.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}
}
