package com.bratevel.mobileforyouyue.reader;

/**
 * Attribute arrays of the two progress views, in the index order they read them.
 */
public final class StyleableAttrs {
	/** progress, max, back_color, front_color */
	public static final int[] CIRCLE_PROGRESS = R.styleable.CircleProgress;
	/** progress, max, back_color, progress_color, progress_stroke_width, back_stroke_width */
	public static final int[] DONUT_PROGRESS = R.styleable.DonutProgress;
}
