/*
 * Shows the first guide page: a shimmering text whose animation starts 300 ms after the view is
 * built, and an image that moves the pager forward one page. The pager comes from the constructor
 * or, failing that, from the container passed to onCreateView. ShimmerStartTask creates the
 * animator lazily, and onDetach cancels it if it is running.
 */
package com.bratevel.common.guide.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratevel.common.guide.view.Shimmer;
import com.bratevel.common.guide.view.ShimmerTextView;
import com.bratevel.mobileforyouyue.reader.R;

public final class GuideIndexFragment extends Fragment {
    ShimmerTextView shimmerTv;
    ViewPager pager;
    private ImageView nextPageIv;
    Shimmer shimmerAnimator;

    public GuideIndexFragment() {
        super();
    }

    public GuideIndexFragment(ViewPager pager) {
        super();
        this.pager = pager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The no-argument constructor leaves pager null; this fallback fills it when the fragment
        // sits directly in a ViewPager, which NextPageClickListener relies on.
        if (pager == null && container instanceof ViewPager) {
            pager = (ViewPager) container;
        }
        View rootView = inflater.inflate(R.layout.fragment_guide_index, null);
        shimmerTv = (ShimmerTextView) rootView
                .findViewById(R.id.ft_guide_index_shimmer_tv);
        nextPageIv = (ImageView) rootView
                .findViewById(R.id.ft_guide_index_next_page);
        // Posting on the view runs the task on the UI thread after 300 ms, once the view can be
        // laid out.
        shimmerTv.postDelayed(new ShimmerStartTask(this), 300);
        nextPageIv.setOnClickListener(new NextPageClickListener(this));
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // shimmerAnimator stays null until the delayed task runs, so the null check covers a
        // detach within the first 300 ms.
        if (shimmerAnimator != null && shimmerAnimator.isAnimating()) {
            shimmerAnimator.cancel();
        }
    }

}
