/*
 * Receives integer results of a collect query and of a collect action.
 */
package com.bratevel.common.view;

public interface CollectCallback {
	
	void collectQueryComplete(int coll,int state,int status);
	
	void collectControlComplete(int coll,int act);

}
