package com.bratevel.common.company;

import com.bratevel.common.bean.SubjectBean;

/**
 * The tag names the reporting list: 0 for praises with no bean, 2 for comments with their bean.
 */
public  interface CultureHudongDetailZanFragment$IDetailRefreshCountListner {
	void refreshCount(int count,int tag,SubjectBean data);
}
