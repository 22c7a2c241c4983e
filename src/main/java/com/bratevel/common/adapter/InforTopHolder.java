/*
 * Row holder that keeps a MyInforTopRelativeLayout together with the InfoListAdapter3 that owns
 * it.
 */
package com.bratevel.common.adapter;

import com.bratevel.common.view.MyInforTopRelativeLayout;

final class InforTopHolder {
	final InfoListAdapter3 owner;
    MyInforTopRelativeLayout topLayout;
    
    InforTopHolder(InfoListAdapter3 infoListAdapter3){
    	owner = infoListAdapter3;
    }
}
