/*
 * Both tests let an exception escape a plain thread so the application's default
 * uncaught-exception handler runs, then inspect the file system.
 */
package com.bratevel.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratevel.common.util.CommonUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The handler MyApplication installs writes an uncaught exception's trace to log/crash-TIME.txt. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void aCrashWritesTheLog() throws Exception {
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("boom in a worker");
		});
		worker.start();
		// The handler runs on the dying thread before it ends, so after join the log is already
		// written.
		worker.join();

		File[] logs = new File(CommonUtils.getAppDirPath(), "log").listFiles();
		// Exactly one file means the log directory starts empty in each test.
		assertEquals(1, logs.length);
		assertTrue(logs[0].getName().matches("crash-\\d+\\.txt"));
		assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: boom in a worker"));
	}

	@Test
	public void aCrashLeavesTheAppsOwnFiles() throws Exception {
		File notes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
		Files.write(notes.toPath(), "kept".getBytes());
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("boom in a worker");
		});
		worker.start();
		worker.join();

		// The handler writes its log but must not wipe the app's data directory.
		assertTrue(notes.exists());
	}
}
