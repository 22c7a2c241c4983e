/*
 * Holds the name view and select mark of one company row, kept in the row's tag for reuse.
 */
package com.bratevel.common.reader.fragment;

import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.newcustom.view.MyMaskImageView;

class CompanyListViewHolder {
    MyNormalTextView nameTv;
    MyMaskImageView selectIv;
}
