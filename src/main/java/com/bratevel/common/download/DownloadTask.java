/*
 * Downloads one URL into a local file on whatever thread runs it, resuming from the bytes already
 * in the file with an HTTP range request. The constructor decrypts the URL, and run streams the
 * body into the file while reporting start, percentage progress, error and completion to the
 * optional DownloadListener. cancel sets a volatile flag that the read loop checks between reads,
 * so another thread can stop it. state is 1 while run executes and 0 once it returns, which isIdle
 * reports.
 */
package com.bratevel.common.download;

import android.content.Context;

import com.android.dooland.AndroidCode;
import com.bratevel.common.crypto.DesUtil;
import com.bratevel.common.log.Logger;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.DeviceInfo;
import com.bratevel.common.util.FileSizeUtil;
import com.bratevel.common.image.ImageHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadTask implements Runnable {

	private int state;
	private Context context;
	private String url;
	private String filePath;
	private String key;
	private int timeoutSeconds;
	/**
	 * Set by cancel and at the end of a finished run; a task run again after finishing reads
	 * nothing until resume clears it.
	 */
	private volatile boolean cancelled = false;
	/**
	 * Starts true and turns false on any reported error or on cancel; setSuccess can override it.
	 */
	private boolean success = true;
	private boolean rangeSupported;
	private DownloadListener listener;

	public DownloadTask(Context context, String key, String url, String filePath) {
		this.state = 0;
		this.rangeSupported = true;
		this.timeoutSeconds = 30;
		this.cancelled = false;
		this.success = true;
		this.context = context;
		this.key = key;
		this.filePath = filePath;
		this.url = DesUtil.decrypt(url);
		Logger.error("mg", "fileName:   " + filePath + "   url:" + this.url);
	}

	/**
	 * Whole-number percentage, rounded down: 250 of 1000 bytes gives 25.
	 */
	private static int percent(long p_nrom, long p_dom) {
		return (int)(1.0F * (float)p_nrom / (float)p_dom * 100.0F);
	}

	private void notifyError(String msg) {
		if(this.listener != null) {
			this.listener.onError(this, msg);
		}

		this.success = false;
	}

	private void notifyProgress(String key, int progress, String usage) {
		if(this.listener != null) {
			this.listener.onProgress(key, progress, usage);
		}

	}

	/**
	 * Keys starting with "tw" are skipped, as is a device with no id; otherwise the finished file
	 * path is passed with values from AndroidCode and the result is only logged.
	 */
	private void reportKeys(String key) {
		if(!key.startsWith("tw")) {
			AndroidCode code = AndroidCode.getInstance();
			String imei = DeviceInfo.getDeviceId(this.context);
			if(imei != null) {
				String lic = code.os(imei);
				String content = code.gs();
				Logger.error("mg", "flag  : " + code.optp(this.filePath, content, lic));
			}
		}
	}

	private HttpURLConnection openConnection2(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection)(new URL(url)).openConnection();
		conn.setConnectTimeout(this.timeoutSeconds * 1000);
		conn.setReadTimeout(this.timeoutSeconds * 1000);
		return conn;
	}

	// downloads the whole file into memory, then writes it out at once
	private void downloadWhole() {
		boolean decode = false;
		long total = 0L;
		long finishSize = 0L;
		this.notifyStart();

		try {
			int read = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1048576];
			HttpURLConnection conn = this.openConnection2(this.url);
			total = (long)conn.getContentLength();
			FileOutputStream out = new FileOutputStream(this.filePath);
			BufferedInputStream reader = new BufferedInputStream(conn.getInputStream());
			int progress = -1;

			while(!this.cancelled) {
				read = reader.read(buffer);
				if(read == -1) {
					break;
				}

				baos.write(buffer, 0, read);
				finishSize += (long)read;
				int current = percent(finishSize, total);
				String usage = FileSizeUtil.formatUsage(finishSize, total);
				if(current != progress) {
					this.notifyProgress(this.key, current, usage);
					progress = current;
				}
			}

			decode = finishSize >= total;
			out.write(baos.toByteArray());
			out.flush();
			reader.close();
			out.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			this.notifyError(ex.getMessage());
		} finally {
			this.cancelled = true;
			if(decode) {
				this.reportKeys(this.key);
			}

			if(total <= finishSize) {
				this.notifyComplete();
			}

		}

	}

	private void notifyComplete() {
		if(this.listener != null) {
			this.listener.onComplete(this);
		}

	}

	private void notifyStart() {
		if(this.listener != null) {
			this.listener.onStart(this, this.key);
		}

	}

	public final void cancel() {
		this.success = false;
		this.cancelled = true;
	}

	public final void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public final void setSuccess(boolean success) {
		this.success = success;
	}

	public final void resume() {
		this.cancelled = false;
	}

	public final boolean isSuccess() {
		return this.success;
	}

	public final String getKey() {
		return this.key;
	}

	public final boolean isIdle() {
		return this.state == 0;
	}

	@Override
	public final void run() {
		this.state = 1;
		CommonUtils.ensureParentDirExists(this.filePath);
		if(this.rangeSupported) {
			this.notifyStart();
		} else {
			this.downloadWhole();
			this.state = 0;
			return;
		}

		HttpURLConnection conn = null;
		RandomAccessFile reader = null;
		InputStream in = null;
		boolean decode = false;
		boolean stopped = false;
		String usage = null;
		long total = 0L;
		long finishSize = 0L;

		try {
			// When loading is not allowed the throw lands in the catch, which reports an error and
			// ends the run without completion.
			if(!ImageHelper.isImageLoadAllowed(this.context)) {
				throw new Exception();
			}

			// resume after the bytes already in the file
			reader = new RandomAccessFile(new File(this.filePath), "rw");
			finishSize = reader.length();
			reader.seek(finishSize);
			Logger.error("mg", "fileStart : " + finishSize + "===>" + this.filePath);
			conn = this.openConnection2(this.url);
			conn.setRequestProperty("User-Agent", "NetFox");
			conn.setRequestProperty("RANGE", "bytes=" + finishSize + "-");
			byte[] buffer = new byte[1048576];
			in = conn.getInputStream();
			// A server that ignores the range answers with the full body instead of 206, so the
			// partial file is emptied and writing restarts at zero.
			if(finishSize > 0L && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				reader.setLength(0L);
				reader.seek(0L);
				finishSize = 0L;
			}
			int contentLength = conn.getContentLength();
			// Example: 400 bytes on disk and a 206 reply of 600 bytes give total 1000, so the
			// first progress after a 100-byte read is 50.
			total = contentLength + finishSize;
			int progress = 0;
			int lastProgress = -1;
			// Only a negative content length, which marks an unknown size, makes total smaller
			// than finishSize; then nothing is read and 100 percent is reported.
			if(finishSize <= total) {
				while(!this.cancelled) {
					int read = in.read(buffer);
					if(read == -1) {
						break;
					}

					reader.write(buffer, 0, read);
					finishSize += (long)read;
					progress = percent(finishSize, total);
					usage = FileSizeUtil.formatUsage(finishSize, total);
					// More bytes than announced stops the loop instead of reporting over 100
					// percent.
					if(progress > 100) {
						break;
					}

					// Progress is reported only when the whole-number percentage changes.
					if(progress != lastProgress) {
						this.notifyProgress(this.key, progress, usage);
						lastProgress = progress;
					}
				}

				if(finishSize >= total) {
					decode = true;
				} else {
					this.notifyError(usage);
				}

				Logger.error("mg", "stop...progress" + progress);
			} else {
				usage = FileSizeUtil.formatUsage(total, total);
				this.notifyProgress(this.key, 100, usage);
				decode = false;
			}

			in.close();
			reader.close();
			// A cancel during the loop is seen here and skips key reporting and completion below.
			stopped = this.cancelled;
		} catch (Exception ex) {
			ex.printStackTrace();
			this.notifyError(usage);
			// A failed request has reported its error and does not go on to completion.
			stopped = true;
		} finally {
			try {
				if(in != null) {
					in.close();
				}

				if(reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			if(conn != null) {
				conn.disconnect();
			}

		}

		if(stopped) {
			this.state = 0;
			return;
		}

		Logger.warn("mg", "decode :  " + decode);
		if(decode) {
			this.reportKeys(this.key);
		}

		this.cancelled = true;
		// Completion is raised only once every announced byte is on disk; a short read has already
		// raised an error and ends here without it.
		if(total <= finishSize) {
			this.notifyComplete();
		}

		Logger.warn("mg", "thread..over");
		this.state = 0;
	}

}
