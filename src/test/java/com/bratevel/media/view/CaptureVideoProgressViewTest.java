/*
 * Checks that CaptureVideoProgressView clamps progress to 0..1 and that reset brings it back to 0.
 */
package com.bratevel.media.view;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The record screen sets elapsed / maximum, which passes 1 when the timer overruns. */
@RunWith(RobolectricTestRunner.class)
public class CaptureVideoProgressViewTest {

	@Test
	public void progressStaysWithinZeroToOne() {
		CaptureVideoProgressView view = new CaptureVideoProgressView(RuntimeEnvironment.getApplication(), null);
		// 10500 / 10000 = 1.05, an overrun, which is clamped to 1.
		view.setProgress(10500f / 10000);
		assertEquals(1f, view.getProgress(), 0f);
		// A negative value is clamped to 0.
		view.setProgress(-0.2f);
		assertEquals(0f, view.getProgress(), 0f);
		view.setProgress(0.5f);
		// reset after 0.5 must leave 0 whatever was set before.
		view.reset();
		assertEquals(0f, view.getProgress(), 0f);
	}
}
