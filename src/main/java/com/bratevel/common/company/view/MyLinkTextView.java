/*
 * Shows one comment as rich text: the author's name, an optional link to the replied-to user, and
 * the content. setData builds an HTML string from escaped fields and parses it into link spans.
 * handlerStyle then swaps each link for a clickable span in the theme color, which reports that
 * user to the ILinkTextViewListener. The click listener for the comment itself, which calls
 * replyComment, is handed to the ClickableMovementMethod installed at construction.
 */
package com.bratevel.common.company.view;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bratevel.common.bean.CommentBean;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.view.ClickableMovementMethod;

public class MyLinkTextView extends TextView {

	private ClickableMovementMethod movementMethod;
	ILinkTextViewListener linkListener;

	public MyLinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview();
	}

	private ForegroundColorSpan getForegroundColorSpan() {
		int foregroundColor = CommonUtils.getThemeColor(getContext());
		return new ForegroundColorSpan(foregroundColor);
	}

	/**
	 * All spans are cleared from the copy, so only the name spans and colors set in this loop
	 * survive; text that is not Spannable is left as is.
	 */
	private void handlerStyle(CommentBean comment) {

		CharSequence text = getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) text;
			URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();

			// the first link is the author, the second the replied-to user
			int index = 0;
			for (URLSpan urlSpan : urlSpans) {
				MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL(),
						index == 0 ? comment.username : comment.replyUsername);
				index++;
				style.setSpan(myURLSpan, sp.getSpanStart(urlSpan),
						sp.getSpanEnd(urlSpan), Spannable.SPAN_INTERMEDIATE);
				style.setSpan(getForegroundColorSpan(), sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_INTERMEDIATE);


			}
			setText(style);
		}
	}

	private void initview() {
		movementMethod = new ClickableMovementMethod();
		setMovementMethod(movementMethod);

	}

	/**
	 * Without a reply target the result is an author link, a colon and the content; with one, the
	 * word 回复 and the replied-to user's link come between the author link and the colon.
	 */
	private String makeURLSpan(CommentBean comment) {
		if (TextUtils.isEmpty(comment.replyUid)) {
			return "<a href=\"" + escapeHtml(comment.uid) + "\""
					+ ">" + escapeHtml(comment.username) + "</a>" + ":" + escapeHtml(comment.content);
		} else {
			return "<a href=\"" + escapeHtml(comment.uid) + "\" "
					+ ">" + escapeHtml(comment.username) + "</a>" + "回复" + "<a href=\"" + escapeHtml(comment.replyUid)
					+ "\">" + escapeHtml(comment.replyUsername) + "</a>" + ":" + escapeHtml(comment.content);
		}
	}

	/**
	 * String.valueOf turns a null field into the text "null" before encoding, so a missing name
	 * shows as that word.
	 */
	private static String escapeHtml(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	public void setData(final CommentBean comment, ILinkTextViewListener linkListener) {
		this.linkListener = linkListener;
		StringBuffer sb = new StringBuffer();
		sb.append(makeURLSpan(comment));
		Spanned html = Html.fromHtml(sb.toString());
		setText(html);
		handlerStyle(comment);
		
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyLinkTextView.this.linkListener.replyComment(comment.id,comment.username);
			}
		});

	}

	class MyURLSpan extends ClickableSpan {
		private String mUrl;
		private String username;

		MyURLSpan(String url, String username) {
			mUrl = url;
			this.username = username;
		}

		@Override
		public void onClick(View widget) {
			// mUrl is the href from makeURLSpan, which is the user's uid, so clickName receives
			// that id and the name picked in handlerStyle.
			linkListener.clickName(mUrl,username);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}
	}

	public interface ILinkTextViewListener {
		public void clickName(String id, String userName);
		public void replyComment(String id,String reply);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		movementMethod.setClickListener(l);
	}

}
