package com.bratevel.media.util;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Cuts a picked clip down to its first 20 seconds, the longest a post takes.
 */
public final class ThumbnailHelper {
	private static final long MAX_US = 20 * 1000 * 1000L;

	/**
	 * Copies the samples of every track up to 20 s into saveFolder/<millis>.mp4 and returns that
	 * path. Any failure is thrown to the caller.
	 */
	public static String saveThumbnail(String file, String saveFolder) throws IOException {
		String target = saveFolder + File.separator + System.currentTimeMillis() + ".mp4";
		FileUtils.ensureParentDir(target);
		MediaExtractor extractor = new MediaExtractor();
		MediaMuxer muxer = null;
		try {
			extractor.setDataSource(file);
			muxer = new MediaMuxer(target, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			int[] tracks = new int[extractor.getTrackCount()];
			for (int i = 0; i < tracks.length; i++) {
				extractor.selectTrack(i);
				tracks[i] = muxer.addTrack(extractor.getTrackFormat(i));
			}
			muxer.start();
			ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			while ((info.size = extractor.readSampleData(buffer, 0)) >= 0
					&& extractor.getSampleTime() <= MAX_US) {
				info.offset = 0;
				info.presentationTimeUs = extractor.getSampleTime();
				// MediaExtractor's sync flag has the same value as MediaCodec's key-frame flag.
				info.flags = extractor.getSampleFlags();
				muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
				extractor.advance();
			}
			muxer.stop();
		} finally {
			if (muxer != null) {
				muxer.release();
			}
			extractor.release();
		}
		return target;
	}
}
