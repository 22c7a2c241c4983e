package com.bratevel.common.company;

import com.bratevel.common.company.view.MyLinkTextView;

/**
 * Caches the row's text view so recycled rows skip the lookup.
 */
class CultureHudongDetailCommentFragment$ViewHolder {
	MyLinkTextView textView;
}
