/*
 * Shows a magazine PDF through MuPDFCore in a paged view with a horizontal thumbnail strip, and
 * records reading progress and reading time. onCreate reads the intent extras and opens the file
 * on a TaskExecutor thread. Then, on the main thread via myHandler, initdata sets the page mode
 * and builds the BitmapLoader and start screen, initviews builds the views that need that loader,
 * and a first-screen preview fills the placeholder image. Landscape shows two pages per screen and
 * portrait one, so page indices are converted to screen indices wherever a page is opened or
 * saved. finish stores progress and, unless a pending flag is already set, calls decodeFile and
 * sets the flag; the next open calls decodeFile first while the flag is set.
 */
package com.bratevel.common.reader.pdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dooland.AndroidCode;
import com.artifex.mupdfdemo.LinkInfo;
import com.artifex.mupdfdemo.LinkInfoExternal;
import com.artifex.mupdfdemo.LinkInfoInternal;
import com.artifex.mupdfdemo.LinkInfoRemote;
import com.artifex.mupdfdemo.LinkInfoVisitor;
import com.artifex.mupdfdemo.MuPDFCore;
import com.bratevel.analytics.AnalyticsManager;
import com.bratevel.common.settings.AppSettings;
import com.bratevel.view.mupdf.BitmapLoader;
import com.bratevel.view.mupdf.PreviewBitmap;
import com.bratevel.view.mupdf.PreviewListener;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.img.view.MyImageView;
import com.bratevel.common.task.TaskExecutor;
import com.bratevel.common.log.Logger;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.DeviceInfo;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.view.Orientation;
import com.bratevel.common.view.TwoWayView;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.view.mupdf.BasePageView;
import com.bratevel.view.mupdf.MuPDFHelper;
import com.bratevel.view.mupdf.PdfProgressStore;
import com.bratevel.view.mupdf.PreviewAdapter;

import java.util.HashMap;
import java.util.Map;

public class MuPDFActivity extends Activity {

	/**
	 * Request codes matched in onActivityResult: a RESULT_OK from billing closes the reader, and
	 * an outline result carries a page index.
	 */
	private static final int START_BILLING_ACTIVITY = 100;
	private static final int START_OUTLINE_ACTIVITY = 101;

	MuPDFCore core;
	MyImageView emptyIv;
	BitmapLoader bitmapLoader;
	TwoWayView previewgroup;
	PreviewAdapter previewAdapter;
	BasePageView viewgroup;
	private boolean isMenuShow = false;
	private View menuView;
	/**
	 * Screen index to open next, in the numbering of the current page mode; callers set it just
	 * before messaging myHandler.
	 */
	int openPage;
	String filePath;
	private String magId;
	private String brandId;
	private String title;
	String url;
	LoadingDialog loadPw;
	int mOrientation;
	private long startTime;
	private TextView titleTv;
	private ImageView backIv;

	/**
	 * Created with the activity on the main thread, so posted runnables and messages run there;
	 * every message, whatever its what value, opens openPage in the page view.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			viewgroup.openPage(openPage);
		};
	};

	/**
	 * Inclusive bounds check: position 3 with visible range 3..7 is valid, and 8 is not.
	 */
	final boolean checkValid(int current, int firstVisibleItem,
			int lastVisibleItem) {
		return (current >= firstVisibleItem && current <= lastVisibleItem) ? true
				: false;
	}

	/**
	 * Scrolls the strip so the given item sits at its middle. With a strip width of 1000 and an
	 * item width of 120, one-page mode uses offset 440, so the item spans 440..560. Two-page mode
	 * uses offset 380, which puts the item's right edge at 500.
	 */
	final void centerPreviewAtPosition(final int position) {
		if (previewgroup.getChildCount() > 0) {
			final int size = previewgroup.getChildAt(0).getMeasuredWidth();
			if (size > 0) {
				if (core.getDisplayPages() == 2) {
					previewgroup.setSelectionFromOffset(position,
							previewgroup.getWidth() / 2 - size);
				} else {
					previewgroup.setSelectionFromOffset(position,
							(previewgroup.getWidth() / 2 - size / 2));
				}
			}
		} else {
			// With no child measured yet, the strip is hidden and this retries every 300 ms until
			// one exists.
			previewgroup.setVisibility(View.INVISIBLE);
			previewgroup.postDelayed(new Runnable() {
				@Override
				public void run() {
					previewgroup.setVisibility(View.VISIBLE);
					centerPreviewAtPosition(position);
				}
			}, 300);
		}
	}

	/**
	 * Current screen index from the page view, or 0 before initviews has created it.
	 */
	final int getCurrPage() {
		return viewgroup != null ? viewgroup
				.getMCurScreen() : 0;
	}

	/**
	 * Opens the document into the core field and returns it, or returns null on any exception. The
	 * field is assigned only when the constructor succeeds, and MuPDFHelper.flush runs only after
	 * a successful open.
	 */
	private MuPDFCore getMuPDFCore(String pdfPath) {
		try {
			core = new MuPDFCore(pdfPath);
			MuPDFHelper.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return core;
	}

	/**
	 * Converts a screen index after the page mode flips. Into two-page mode, index 4 becomes 2 and
	 * 5 becomes 3. Into one-page mode, screen 3 becomes page 6, capped at the last page, so screen
	 * 3 of a 5-page file gives 4.
	 */
	private void getOpenPage(int openpage) {
		if (core.getDisplayPages() == 2) {
			openPage = (openpage % 2 == 0 ? openpage / 2 : (openpage + 1) / 2);
		} else {
			openPage = Math.min(openpage * 2, core.countPages() - 1);
		}
	}

	final void hideMenu() {
		isMenuShow = false;
		menuView.setVisibility(View.GONE);
	}

	/**
	 * Must run after openFile and before initviews, which hands the bitmapLoader built here to the
	 * page view and the preview adapter. A missing device code, or a document that cannot be
	 * opened or has no pages, shows a toast and leaves through gotoBookShelf instead.
	 */
	final void initdata() {
		if (DeviceInfo.getDeviceCode(MuPDFActivity.this) == null) {
			CommonUtils.showToast("读取不到机器码，无法解密数据！", this);
			gotoBookShelf();
		} else {
			if (core == null || core.countPages() == 0) {
				CommonUtils.showToast("文件无法打开，删除后重新下载！", this);
				gotoBookShelf();
			} else {
				mOrientation = getResources().getConfiguration().orientation;
				if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					core.setDisplayPages(2);
				} else {
					core.setDisplayPages(1);
				}
				int size = getResources().getDimensionPixelSize(
						R.dimen.page_preview_size);
				// The loader reports preview sizes, which are applied to the adapter on the main
				// thread. It also reports finished bitmaps, which reach the strip only when tagged
				// and still on screen, but always reach the page view.
				bitmapLoader = new BitmapLoader(core, new PreviewListener() {

					@Override
					public void getPreviewPoint(final Point point) {
						myHandler.post(new Runnable() {
							@Override
							public void run() {
								previewAdapter.updatePreviewSize(point);
							}
						});
					}

					@Override
					public void notificationLoadComplete(int position,
							PreviewBitmap previewBitmap, Object tag) {
						int firstVisibleItem = previewgroup
								.getFirstVisiblePosition();
						int lastVisibleItem = previewgroup
								.getLastVisiblePosition();
						if (tag != null
								&& checkValid(position, firstVisibleItem,
										lastVisibleItem)) {
							previewAdapter
									.updateItem(position, previewBitmap, tag);
						}
						viewgroup.notificationLoadComplete(position,
								previewBitmap);
					}
				}, size);
				SharedPreferences pref = getApplicationContext()
						.getSharedPreferences("mId_info", Context.MODE_PRIVATE);
				// The stored value is treated as 1-based: a stored 5 becomes page 4, and in
				// two-page mode screen (4 + 1) / 2 = 2. A missing entry gives -1, which is clamped
				// to page 0.
				int savePage = pref.getInt(magId, 0) - 1;
				if (savePage < 0) {
					savePage = 0;
				}
				openPage = core.getDisplayPages() == 2 ? (savePage + 1) / 2
						: savePage;
				// Clears the flag that makes openFile call decodeFile before opening; finish sets
				// it again.
				PdfProgressStore.setPending(this, magId, false);
			}
		}
	}

	final void initviews() {
		emptyIv = (MyImageView) findViewById(R.id.pdf_new_empty_iv);
		menuView = findViewById(R.id.pdf_new_main_menu_rl);
		RelativeLayout vliewgroupRl = (RelativeLayout) findViewById(R.id.pdf_new_main_viewgroup_rl);
		RelativeLayout topRl = (RelativeLayout) findViewById(R.id.pdf_new_main_top);
		RelativeLayout bottomRl = (RelativeLayout) findViewById(R.id.pdf_new_main_bottom_rl);
		// Page view callbacks route back into this activity. Tapping toggles the menu and
		// recenters the strip when the menu opens, turning to a page hides the menu, and hideEmpty
		// removes the placeholder image.
		viewgroup = new BasePageView(this) {

			@Override
			public void loadPreviewBmp(int position) {
				previewAdapter.loadPreview(position);
			}

			@Override
			public void showOrHideMenu() {
				if (MuPDFActivity.this.isMenuShow()) {
					MuPDFActivity.this.hideMenu();
				} else {
					MuPDFActivity.this.showMenu();
					MuPDFActivity.this.setCurrentlyViewedPreview(MuPDFActivity.this.getCurrPage());
				}
			}

			@Override
			public void getLinkInfo(LinkInfo link) {
				link.acceptVisitor(new LinkInfoVisitor() {
					@Override
					public void visitInternal(LinkInfoInternal li) {
					}

					@Override
					public void visitExternal(LinkInfoExternal li) {
					}

					@Override
					public void visitRemote(LinkInfoRemote li) {
					}
				});
			}

			@Override
			public void showPage(int p) {
				MuPDFActivity.this.hideMenu();
			}

			@Override
			public void hideEmpty() {
				emptyIv.setVisibility(View.GONE);
			}
		};
		// bitmapLoader must already exist here, so initdata has to run before this method.
		viewgroup.setMuPDFCore(core, bitmapLoader);
		vliewgroupRl.addView(viewgroup);

		// 缩略图
		previewgroup = new TwoWayView(this);
		previewgroup.setOrientation(Orientation.HORIZONTAL);
		previewAdapter = new PreviewAdapter(this, core, bitmapLoader,
				previewgroup);
		previewgroup.setAdapter(previewAdapter);
		bottomRl.addView(previewgroup);
		// Tapping a thumbnail opens that screen and recenters the strip; tapping the one already
		// current does nothing.
		previewgroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int currentPosition = previewAdapter.getCurrentPosition();
				if (currentPosition != position) {
					viewgroup.openPage(position);
					setCurrentlyViewedPreview(position);
				}
			}
		});
		titleTv = (TextView) findViewById(R.id.pdf_new_main_title_tv);
		if (!TextUtils.isEmpty(title)) {
			titleTv.setText(title);
		}
		backIv = (ImageView) findViewById(R.id.pdf_new_main_back_iv);
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoBookShelf();
			}
		});
		// Starts with the menu hidden and asks myHandler to open the start screen computed by
		// initdata.
		hideMenu();
		myHandler.sendEmptyMessage(0);
		// An alpha of 200 out of 255 leaves the top and bottom bars partly see-through.
		topRl.getBackground().setAlpha(200);
		bottomRl.getBackground().setAlpha(200);
	}

	/**
	 * When the pending flag is set, decodeFile runs on the stored path first. If opening still
	 * fails, decodeFile runs once more and the open is retried, and the result can still be null.
	 * decodeFile always receives the filePath field, while the core opens the argument.
	 */
	final MuPDFCore openFile(String filePath) {
		if (PdfProgressStore.isPending(this, magId)) {
			decodeFile(this.filePath);
		}
		core = getMuPDFCore(filePath);
		if (core == null) {
			decodeFile(this.filePath);
			core = getMuPDFCore(filePath);
		}
		Logger.debug("mg", "core: " + core);
		return core;
	}

	/**
	 * Marks the item as current in the adapter and scrolls it to the middle of the strip.
	 */
	final void setCurrentlyViewedPreview(int position) {
		previewAdapter.setCurrentPosition(position);
		centerPreviewAtPosition(position);
	}

	final void showMenu() {
		isMenuShow = true;
		menuView.setVisibility(View.VISIBLE);
	}

	/**
	 * Derives a key from the device code with AndroidCode.os, then runs AndroidCode.op on the file
	 * with that key. With no device code nothing happens, and the boolean result is only logged.
	 */
	public void decodeFile(String file) {
		AndroidCode androidCode = AndroidCode.getInstance();
		String deviceCode = DeviceInfo.getDeviceCode(getApplicationContext());
		if (deviceCode != null) {
			String key = androidCode.os(deviceCode);
			boolean b = androidCode.op(file, key);
			Logger.debug("mg", "flag  : " + b);
		}
	}

	/**
	 * gotoBookShelf, the back key and a billing result all pass through here, so progress is saved
	 * before the activity closes.
	 */
	@Override
	public void finish() {
		if (loadPw != null) {
			loadPw.hideLoading();
		}
		if (core != null && core.countPages() != 0) {
			// pageNumber is the 1-based current screen, clamped to 0..page count. Screen index 4
			// of a 20-page file gives 5 and a progress of 5 * 100 / 20 = 25.
			int pageNumber = getCurrPage() + 1;
			pageNumber = Math.max(0, Math.min(core.countPages(), pageNumber));
			int progress = pageNumber * 100 / core.countPages();
			// The percentage goes to AppSettings. The page number saved below stays as is in
			// one-page mode; in two-page mode a pageNumber of 4 is saved as max(1, 8 - 2) = 6.
			AppSettings.getInstance().setReadProgress(magId, progress, false);
			// Two-page screen k starts at page 2k, screen 0 is page 1.
			PdfProgressStore.saveProgress(this, magId,
					core.getDisplayPages() == 2 ? Math.max(1, pageNumber * 2 - 2) : pageNumber);
		}
		// The pending flag set here stays until initdata clears it, so repeated finish calls skip
		// this decodeFile.
		if (!PdfProgressStore.isPending(this, magId)) {
			decodeFile(filePath);
			PdfProgressStore.setPending(this, magId, true);
		}
		super.finish();
	}

	public void gotoBookShelf() {
		// Closing always goes through finish, so progress is saved, then a slide-out animation
		// replaces the default transition.
		this.finish();
		this.overridePendingTransition(R.anim.fade_no, R.anim.right_out_anim);
	}

	public boolean isMenuShow() {
		return isMenuShow;
	}

	/**
	 * A billing RESULT_OK closes the reader. An outline result code of 0 or more is a page index;
	 * it is converted to a screen in two-page mode (5 becomes 3) and opened 500 ms later.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == START_BILLING_ACTIVITY
				&& resultCode == Activity.RESULT_OK) {
			finish();
		} else if (requestCode == START_OUTLINE_ACTIVITY && resultCode >= 0) {
			openPage = (core.getDisplayPages() == 2) ? ((resultCode + 1) / 2)
					: resultCode;
			myHandler.sendEmptyMessageDelayed(0, 500);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (core != null) {
			int oldDisplayPages = core.getDisplayPages();
			mOrientation = getResources().getConfiguration().orientation;
			if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				core.setDisplayPages(2);
			} else {
				core.setDisplayPages(1);
			}
			hideMenu();
			// The current screen index is converted between one-page and two-page numbering when
			// the page mode changes.
			if (core.getDisplayPages() != oldDisplayPages) {
				getOpenPage(getCurrPage());
			} else {
				openPage = getCurrPage();
			}
			myHandler.sendEmptyMessageDelayed(0, 100);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		startTime = System.currentTimeMillis();
		loadPw = new LoadingDialog(this);
		filePath = intent.getExtras().getString("path");
		magId = intent.getExtras().getString("magId");
		brandId = intent.getExtras().getString("brandId");
		title = intent.getExtras().getString("title");
		url = intent.getExtras().getString("url");
		setContentView(R.layout.activity_pdf_new_main);
		loadPw.showLoading();
		TaskExecutor.execute(new Runnable() {
			public void run() {
				core = openFile(filePath);
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						loadPw.hideLoading();
						initdata();
						if (core != null) {
							initviews();
							// Builds the placeholder image for the start screen. Two page bitmaps
							// are joined with ImageHelper.combineBitmaps; otherwise whichever
							// single bitmap exists is used. With no preview at all, an image is
							// loaded from the url extra if one was given, and the bitmap may stay
							// null.
							if (bitmapLoader != null) {
								PreviewBitmap previewBitmap = bitmapLoader
										.load(openPage, true);
								Bitmap bitmap = null;
								if (previewBitmap != null) {
									if (previewBitmap.isDouble()
											&& previewBitmap.getFirstBitmap() != null
											&& previewBitmap.getSecondBitmap() != null) {
										bitmap = ImageHelper
												.combineBitmaps(previewBitmap
														.getFirstBitmap(),
														previewBitmap
																.getSecondBitmap());
									} else {
										bitmap = previewBitmap.getFirstBitmap();
										if (bitmap == null) {
											bitmap = previewBitmap
													.getSecondBitmap();
										}
									}
								} else {
									if (!TextUtils.isEmpty(url)) {
										bitmap = ImageHelper.loadBitmap(
												getApplicationContext(), url);
									}
								}
								emptyIv.setPreview(bitmap,
										mOrientation == Configuration.ORIENTATION_LANDSCAPE);
								ImageHelper.clearCache();
							}
						}
					}
				});
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		long endTime = System.currentTimeMillis();
		long duration = (endTime - startTime) / 1000;
		String eventName = "magazineReadDuration";
		Map<String, Object> datas = new HashMap<String, Object>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountId", AppPrefs.getAccountId(this));
		params.put("id", magId);
		params.put("bid", brandId);
		params.put("duration", duration + "");
		datas.put("content", params);
		AnalyticsManager.getInstance().trackEvent(eventName, datas);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			gotoBookShelf();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Logger.debug("mg", "onLowMemory --->warn.....");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("NewApi")
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		Logger.debug("mg", "onTrimMemory --->warn.....");
	}
}
