/*
 * Row holder that pairs a MyFoshanLinearLaout view with the InfoListAdapter3 that created it.
 */
package com.bratevel.common.adapter;

import com.bratevel.common.foshan.view.MyFoshanLinearLaout;

final class FoshanHolder {
	final InfoListAdapter3 owner;
    MyFoshanLinearLaout foshanView;
    
    FoshanHolder(InfoListAdapter3 infoListAdapter3){
    	owner = infoListAdapter3;
    }
}
