/*
 * Caches the child views of one list row so getView can rebind a recycled row without looking them
 * up again.
 */
package com.bratevel.common.guide.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class GuideItemHolder
{
    ImageView image;
    TextView  title;
    View      background;
    ImageView okIcon;
}
