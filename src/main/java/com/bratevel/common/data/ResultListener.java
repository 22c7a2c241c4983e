/*
 * Receives the final result of a ResultPoller: code, extra value and a message that may be null.
 */
package com.bratevel.common.data;

public interface ResultListener {
	public void getResultStute(int code,int extra,String message);
}
