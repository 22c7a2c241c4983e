/*
 * Runs the company feed's posting flows end to end under Robolectric with native graphics, against
 * the test server and the signed-in member that App sets up. Each test opens a screen from the
 * feed's publish menu through openFromMenu, then drives text compose, gallery picking, photo
 * capture, or recording a video and choosing its cover. Started screens are followed with follow,
 * and answer passes their results back by hand. A post counts as sent when SendActivity finishes
 * with RESULT_OK. newestPostShown then reopens the feed and returns the post as loaded, so its
 * media types can be checked.
 */
package com.bratevel.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bratevel.testing.Screens.idle;
import static com.bratevel.testing.Screens.chooseCompany;
import static com.bratevel.testing.Screens.openFeed;
import static com.bratevel.testing.Screens.waitFor;
import static com.bratevel.testing.Screens.follow;
import static com.bratevel.testing.Screens.toast;
import static com.bratevel.testing.Screens.texts;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.VideoView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.reader.HudongListActivity;
import com.bratevel.common.reader.MainNewFragmentActivity_company;
import com.bratevel.common.reader.StartUpTest;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.media.library.activity.GalleryActivity;
import com.bratevel.media.library.activity.PreviewPicActivity;
import com.bratevel.media.library.activity.SendActivity;
import com.bratevel.media.library.activity.TakePicNewActivity;
import com.bratevel.media.library.activity.VideoActivity;
import com.bratevel.media.capture.VideoRecordFragment;
import com.bratevel.media.view.CaptureVideoProgressView;
import com.bratevel.media.view.CoverLayout;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.testing.ApiServer;
import com.bratevel.testing.TestApp;
import com.bratevel.ui.MediaIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Posting to the company interaction feed through its publish menu: text, gallery pictures, a
 * photo and a recorded video with a chosen cover. Where the device's camera would write a photo
 * or a clip, the test writes the file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PostingTest.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostingTest {
	/**
	 * The Robolectric application; the popup windows the tests click through are read from it.
	 */
	final Application app = RuntimeEnvironment.getApplication();
	MainNewFragmentActivity_company home;
	/**
	 * Opened before each test and reused by openFromMenu; newestPostShown opens its own fresh
	 * feed.
	 */
	HudongListActivity feed;
	/**
	 * The Intent the feed started last through openFromMenu, kept so postTextOnly can hand the
	 * compose screen's result back against it.
	 */
	Intent opened;

	/** A company member who signed in earlier starts the app. */
	public static class App extends TestApp {
		@Override
		protected void beforeStart() {
			// Adds the number to the company on the test server, then logs in and saves the
			// returned user info, so the app starts signed in.
			ApiServer.joinCompany("13800000001", "e1");
			DataRepository data = DataRepository.getInstance(this);
			AppPrefs.saveUserInfo(this, data.login("13800000001", "demo123"));
		}
	}

	/** The device's media store, holding seven photos. */
	public static class MediaStoreProvider extends ContentProvider {
		/** Scanning a file (the platform's step for a file handed to the camera) answers with its uri. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// The scanned path arrives as arg and goes back as a file uri under EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query returns the same seven rows of id and file path, whatever its uri or
			// selection. picture writes each file first, so each path points to a real JPEG.
			MatrixCursor rows = new MatrixCursor(new String[] { "_id", "_data" });
			for (int i = 1; i <= 7; i++) {
				rows.addRow(new Object[] { i, picture("DCIM/" + i + ".jpg") });
			}
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The device's media store, holding a photo and a gif. */
	public static class GifStoreProvider extends MediaStoreProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Both files get JPEG data from picture; the second differs only by its .gif name.
			MatrixCursor rows = new MatrixCursor(new String[] { "_id", "_data" });
			rows.addRow(new Object[] { 1, picture("DCIM/1.jpg") });
			rows.addRow(new Object[] { 2, picture("DCIM/2.gif") });
			return rows;
		}
	}

	@Before
	public void openTheFeed() {
		// Registers the seven-photo provider under the media authority before the feed opens; a
		// test may register GifStoreProvider over it afterwards.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		home = chooseCompany("示例科技有限公司");
		feed = openFeed(home);
		// Idles for 200 ms so the feed's first load settles before each test starts.
		idle(200);
	}

	/** The feed's pending frames are drawn while this test's app is still there, not in the next test's set-up. */
	@After
	public void settle() {
		idle(200);
	}

	@Test
	public void postTextOnly() {
		SendActivity send = openFromMenu(R.id.publish_text, SendActivity.class);
		post(send, "今天天气很好");
		// the feed started the compose screen for a result and reloads on it
		shadowOf(feed).receiveResult(opened, shadowOf(send).getResultCode(), null);
		// Passes once the reloaded feed lists the posted text.
		waitFor(() -> feedTexts(feed).contains("今天天气很好"));
	}

	@Test
	public void anEmptyPostIsRefused() {
		SendActivity send = openFromMenu(R.id.publish_text, SendActivity.class);
		// Whitespace alone counts as empty: the screen must stay open and show the prompt toast.
		write(send, "  ");
		assertFalse(send.isFinishing());
		assertEquals("请输入评论内容", toast());
	}

	@Test
	public void aPostTheServerRefusesKeepsTheComposeScreen() {
		SendActivity send = openFromMenu(R.id.publish_text, SendActivity.class);
		// The saved user is cleared after the screen opened, so the send goes out signed out and
		// must come back as a toast, leaving the screen open.
		AppPrefs.clearUserInfo(app);
		write(send, "你好");
		waitFor(() -> "请先登录".equals(toast()));
		assertFalse(send.isFinishing());
	}

	@Test
	public void theGalleryTakesAtMostSixPictures() {
		GalleryActivity gallery = openFromMenu(R.id.publish_pic, GalleryActivity.class);
		GridView grid = (GridView) gallery.findViewById(R.id.grid);
		// Eight cells: the camera cell at 0 plus the provider's seven photos.
		waitFor(() -> grid.getAdapter().getCount() == 8);
		// Clicks all seven photos; the seventh goes past the six-picture limit.
		for (int i = 1; i <= 7; i++) {
			grid.getAdapter().getView(i, null, grid).performClick();
		}
		// The counter stops at 6/6 and the latest toast is the limit message.
		assertEquals("6/6", ((TextView) gallery.findViewById(R.id.count)).getText().toString());
		assertEquals("不可以超过6张", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theGalleryStillPicksAfterTheScreenTurns() {
		feed.findViewById(R.id.common_second_topbar_iv_right).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.publish_pic).performClick();
		// recreate() rebuilds the gallery as a screen turn would, so picking and submitting must
		// still work on the new instance.
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(feed).getNextStartedActivity())
				.setup().recreate().get();
		GridView grid = (GridView) gallery.findViewById(R.id.grid);
		waitFor(() -> grid.getAdapter().getCount() == 8);
		grid.getAdapter().getView(1, null, grid).performClick();
		gallery.findViewById(R.id.submit).performClick();
		waitFor(gallery::isFinishing);
		follow(gallery, SendActivity.class);
	}

	@Test
	public void aPickedGifIsRefusedWithoutHangingTheGallery() {
		// Replaces the media provider with one holding a photo and a gif, so the grid has three
		// cells including the camera.
		Robolectric.setupContentProvider(GifStoreProvider.class, "media");
		GalleryActivity gallery = openFromMenu(R.id.publish_pic, GalleryActivity.class);
		GridView grid = (GridView) gallery.findViewById(R.id.grid);
		waitFor(() -> grid.getAdapter().getCount() == 3);
		// Cell 2 is the .gif file; submitting it must finish the gallery and show the gif toast
		// instead of leaving the gallery waiting.
		grid.getAdapter().getView(2, null, grid).performClick();
		gallery.findViewById(R.id.submit).performClick();
		waitFor(gallery::isFinishing);
		assertEquals("暂无法上传gif图片", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRecordingUnderTwoSecondsIsDiscarded() {
		// Registers one camera with default info for the recording screen.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		VideoActivity video = openFromMenu(R.id.publish_video, VideoActivity.class);
		SurfaceView surface = (SurfaceView) video.findViewById(R.id.record_surface);
		((SurfaceHolder.Callback) fragment(video)).surfaceCreated(surface.getHolder());
		View button = video.findViewById(R.id.record_button);
		// Down and up both carry time 0, a press far shorter than two seconds.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("录制时间太短", ShadowToast.getTextOfLatestToast());
		idle(1000);
		// A second later the record fragment is still the one shown, so the short clip never moved
		// on to playback.
		assertTrue(fragment(video) instanceof VideoRecordFragment);
	}

	@Test
	public void pickTwoPicturesFromTheGalleryAndPostThem() {
		GalleryActivity gallery = openFromMenu(R.id.publish_pic, GalleryActivity.class);
		GridView grid = (GridView) gallery.findViewById(R.id.grid);
		waitFor(() -> grid.getAdapter().getCount() == 8);
		// cell 0 is the camera
		grid.getAdapter().getView(1, null, grid).performClick();
		grid.getAdapter().getView(2, null, grid).performClick();
		// Each picked cell adds one to the counter, out of the six allowed.
		assertEquals("2/6", ((TextView) gallery.findViewById(R.id.count)).getText().toString());
		gallery.findViewById(R.id.submit).performClick();
		waitFor(gallery::isFinishing);
		post(follow(gallery, SendActivity.class), "两张照片");

		// Type 1 for each of the two pictures, read from the post as the feed loaded it back.
		assertEquals(List.of(1, 1), mediaTypes(newestPostShown(home, "两张照片")));
	}

	@Test
	public void takeAPhotoAndPostIt() throws IOException {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		// A back-facing camera with orientation 90 is registered for the capture screen.
		ShadowCamera.addCameraInfo(0, back);
		GalleryActivity gallery = openFromMenu(R.id.publish_pic, GalleryActivity.class);
		GridView grid = (GridView) gallery.findViewById(R.id.grid);
		waitFor(() -> grid.getAdapter().getCount() == 8);
		// Cell 0 is the camera entry, which starts TakePicNewActivity.
		grid.getAdapter().getView(0, null, grid).performClick();
		TakePicNewActivity take = follow(gallery, TakePicNewActivity.class);

		// the preview surface appears, the user taps the screen, the camera focuses and shoots
		TextureView preview = (TextureView) take.findViewById(R.id.camera_preview);
		// Hands the listener a 720 by 1280 surface, as if the preview had just appeared.
		preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
		View root = content(take);
		root.performClick();
		// The platform Camera is reached through the fragment's camera field and then that
		// object's own camera field, so its shadow can fire the autofocus callback with success.
		Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(fragment(take), "camera"), "camera");
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		PreviewPicActivity previewPic = follow(take, PreviewPicActivity.class);
		// The capture screen passes the photo path to the preview screen in the tpicdir extra; the
		// path must lie in the take-image directory.
		String photo = previewPic.getIntent().getStringExtra("tpicdir");
		assertTrue(photo.startsWith(CommonUtils.getTakeImageDirPath()));
		// Writes a real JPEG at that path before the confirm step reads it.
		writePicture(photo);

		previewPic.findViewById(MediaIds.PREVIEW_CONFIRM).performClick();
		// Results go back innermost first, preview to capture and then capture to gallery, so each
		// screen sees the one it started finish.
		answer(take, previewPic);
		answer(gallery, take);
		waitFor(gallery::isFinishing);
		post(follow(gallery, SendActivity.class), "刚拍的");

		// One picture, so one media entry of type 1.
		assertEquals(List.of(1), mediaTypes(newestPostShown(home, "刚拍的")));
	}

	@Test
	public void recordAVideoChooseItsCoverAndPostIt() throws IOException {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		VideoActivity video = openFromMenu(R.id.publish_video, VideoActivity.class);
		SurfaceView surface = (SurfaceView) video.findViewById(R.id.record_surface);
		((SurfaceHolder.Callback) fragment(video)).surfaceCreated(surface.getHolder());

		// hold the record button for more than two seconds; the recorder writes the first segment
		View button = video.findViewById(R.id.record_button);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Writes the segment file 1.mp4 into the temp video directory while the button is still
		// held.
		writePicture(CommonUtils.getTempVideoDirPath() + "1.mp4");
		CaptureVideoProgressView progress = (CaptureVideoProgressView) video.findViewById(R.id.record_progress);
		// The button is released only after the progress view reports more than 0.21.
		waitFor(() -> progress.getProgress() > 0.21f);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

		// playback of the merged clip, then the cover frames taken from it
		idle(500);
		waitFor(() -> video.findViewById(R.id.playback_play).isEnabled());
		// play, and a second press pauses
		VideoView player = (VideoView) video.findViewById(R.id.playback_video);
		// Gives the player an 8000 ms duration before play is pressed.
		shadowOf(player).setDuration(8000);
		video.findViewById(R.id.playback_play).performClick();
		video.findViewById(R.id.playback_play).performClick();
		assertEquals(ShadowVideoView.PAUSE, shadowOf(player).getCurrentVideoState());
		// The first file in the video directory is taken as the merged clip; its path keys the
		// metadata and frames registered next.
		String clip = new File(CommonUtils.getVideoDirPath()).listFiles()[0].getPath();
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
		// Eight frames at 0 to 7 000 000 microseconds, one per second of the 8000 ms duration.
		for (int i = 0; i < 8; i++) {
			ShadowMediaMetadataRetriever.addFrame(clip, i * 1000000L, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
		}
		video.findViewById(R.id.playback_confirm).performClick();
		idle(100);
		ImageView cover = (ImageView) video.findViewById(R.id.cover_image);
		waitFor(() -> cover.getDrawable() != null);
		CoverLayout frames = (CoverLayout) video.findViewById(R.id.cover_layout);
		// x = width × 3.5 / 8 is the middle of the fourth of eight frame slots, so frame 3 should
		// become the cover.
		frames.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, frames.getWidth() * 3.5f / 8, 5, 0));
		assertEquals(frames.getFrameView(3).getDrawable(), cover.getDrawable());
		video.findViewById(R.id.confirm).performClick();
		post(follow(video, SendActivity.class), "一段视频");

		// A single media entry of type 2 for the video.
		assertEquals(List.of(2), mediaTypes(newestPostShown(home, "一段视频")));
	}

	/** Opens the publish menu from the feed's top bar, picks an entry and starts what it opens. */
	<T extends Activity> T openFromMenu(int entry, Class<T> screen) {
		// The publish menu opens as a popup window, found as the app's latest popup.
		feed.findViewById(R.id.common_second_topbar_iv_right).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		// peek leaves the Intent queued for follow and keeps a copy in opened for a later
		// receiveResult.
		opened = shadowOf(feed).peekNextStartedActivity();
		return follow(feed, screen);
	}

	/** Writes the text on the compose screen and sends it; the screen closes once the server took it. */
	static void post(Activity send, String text) {
		write(send, text);
		// Finishing is not enough on its own: the screen must also set RESULT_OK.
		waitFor(send::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
	}

	static void write(Activity send, String text) {
		((TextView) send.findViewById(R.id.pick_input)).setText(text);
		send.findViewById(R.id.pick_confirm).performClick();
	}

	/** Reopens the feed, waits for the post's text there and returns the post as the feed loaded it. */
	static DetailBean newestPostShown(MainNewFragmentActivity_company home, String text) {
		HudongListActivity feed = openFeed(home);
		waitFor(() -> feedTexts(feed).contains(text));
		// Reads the interaction list straight from DataRepository and returns its first item as
		// the newest post.
		return (DetailBean) DataRepository.getInstance(feed).loadInteractList(null, false, 1, null).items.get(0);
	}

	static List<Integer> mediaTypes(DetailBean post) {
		List<Integer> out = new ArrayList<>();
		// One type per media entry, in the order the post holds them.
		for (ListItemSubMediaBean m : post.media) {
			out.add(m.type);
		}
		return out;
	}

	static List<String> feedTexts(Activity feed) {
		ListView list = (ListView) feed.findViewById(R.id.fg_xlistview);
		List<String> out = new ArrayList<>();
		// Builds every row's view from the adapter, not only the rows on screen, and collects all
		// their texts.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	static Object fragment(FragmentActivity act) {
		// Both the video and capture screens host their content fragment in main_content_layout.
		return act.getSupportFragmentManager().findFragmentById(R.id.main_content_layout);
	}

	static View content(FragmentActivity act) {
		return act.getSupportFragmentManager().findFragmentById(R.id.main_content_layout).getView();
	}

	static String picture(String name) {
		// Writes the picture under the app's files directory and returns its path, which the
		// providers put in _data.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		writePicture(file.getPath());
		return file.getPath();
	}

	static void writePicture(String path) {
		// Creates any missing parent folders first, because FileOutputStream does not.
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			// A 40 by 30 bitmap saved as JPEG at quality 90.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			// Rethrown unchecked, so picture and the provider's query need no throws clause.
			throw new IllegalStateException(e);
		}
	}


	/** Starts the Activity that from started last, checking it is the expected one. */
	/** Hands the result of a finished screen back to the one that started it. */
	static void answer(Activity from, Activity to) {
		// The started screen must already have finished before its result is handed back.
		assertTrue(to.isFinishing());
		// Sends the finished screen's own intent as the request, with its result code and result
		// intent.
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
		// Idles for 100 ms so the receiving screen can act on the result.
		idle(100);
	}

}
