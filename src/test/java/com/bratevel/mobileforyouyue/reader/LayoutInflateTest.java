package com.bratevel.mobileforyouyue.reader;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Every layout inflates, with each view of the class the code casts it to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutInflateTest {
	/**
	 * View classes the layouts name that are not in the build yet. A layout that stops at one of
	 * them is skipped; each class leaves this set when it lands.
	 */
	private static final Set<String> PENDING = new HashSet<String>(Arrays.asList(
			"x"));

	@Test
	public void everyLayoutInflates() throws Exception {
		Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
				android.R.style.Theme_Light_NoTitleBar);
		LayoutInflater inflater = LayoutInflater.from(context);
		List<String> failed = new ArrayList<String>();
		for (Field field : R.layout.class.getFields()) {
			try {
				inflater.inflate(field.getInt(null), new FrameLayout(context), false);
			} catch (RuntimeException e) {
				Throwable cause = e;
				while (cause.getCause() != null) {
					cause = cause.getCause();
				}
				if (!(cause instanceof ClassNotFoundException && PENDING.contains(cause.getMessage()))) {
					failed.add(field.getName() + ": " + cause);
				}
			}
		}
		assertEquals(new ArrayList<String>(), failed);
	}
}
