/*
 * Caches the widgets of one comment row so getView looks them up once per inflated view.
 */
package com.bratevel.common.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.view.MyLineView;
import com.bratevel.common.view.MyNormalTextView;

/**
 * 封装的holder。
 * 
 */
final class CommentViewHolder {
    ImageView coverImage;
    TextView userNameView;
    TextView dateView;
    TextView contentView;
    MyNormalTextView deleteView;
    MyLineView divider;
}
