/*
 * Checks that the raw ids held in LayoutIds, StyleIds, Layouts, Colors and ViewIds equal the
 * generated R ids, so a resource change that renumbers them fails here. Plain static ints are
 * compared, so no Robolectric runner is used.
 */
package com.bratevel.resid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.android.resids.LayoutIds;
import com.android.resids.StyleIds;
import com.bratevel.mobileforyouyue.reader.R;

/** The raw ids the code holds are the ones aapt gave the resources. */
public class PinnedIdsTest {
	@Test
	public void rawIdsMatchR() {
		assertEquals(R.layout.share_edit, LayoutIds.shareEditLayout);
		assertEquals(R.layout.login, LayoutIds.loginLayout);
		assertEquals(R.layout.loading, LayoutIds.loadingLayout);
		assertEquals(R.style.LoadingDialog, StyleIds.dialogTheme);
		assertEquals(R.layout.update_dialog, Layouts.LAYOUT_DEFAULT);
		assertEquals(R.color.transparent, Colors.COLOR_DEFAULT);
		// The view id constants map as: TERTIARY to update_content, PRIMARY to update_cancel,
		// SECONDARY to update_sure.
		assertEquals(R.id.update_content, ViewIds.VIEW_ID_TERTIARY);
		assertEquals(R.id.update_cancel, ViewIds.VIEW_ID_PRIMARY);
		assertEquals(R.id.update_sure, ViewIds.VIEW_ID_SECONDARY);
	}
}
