/*
 * Callback that VipProductView's pay dialog invokes when its use-card option is tapped.
 */
package com.bratevel.common.view;

public interface UseCardListener {
	void headClickUseCard();
}
