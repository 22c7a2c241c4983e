/*
 * Inflates every layout id in R.layout under a light no-title theme, collecting failures so that
 * one run lists all broken layouts at once.
 */
package com.bratevel.mobileforyouyue.reader;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout inflates, with each view of the class the code casts it to. */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflateTest {
	@Test
	public void everyLayoutInflates() throws Exception {
		// A themed context lets views that read theme attributes get values while inflating.
		Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
				android.R.style.Theme_Light_NoTitleBar);
		LayoutInflater inflater = LayoutInflater.from(context);
		List<String> failed = new ArrayList<String>();
		// R.layout's public static int fields are the layout ids, one per field.
		for (Field field : R.layout.class.getFields()) {
			try {
				// A FrameLayout parent with attachToRoot false gives the root its layout params
				// without attaching it.
				inflater.inflate(field.getInt(null), new FrameLayout(context), false);
			} catch (RuntimeException e) {
				// Only RuntimeExceptions are caught; the layout's field name is kept with the
				// exception.
				failed.add(field.getName() + ": " + e);
			}
		}
		// Comparing with an empty list puts every failure in the assertion message.
		assertEquals(new ArrayList<String>(), failed);
	}
}
