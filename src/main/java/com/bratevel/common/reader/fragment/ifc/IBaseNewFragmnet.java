package com.bratevel.common.reader.fragment.ifc;

/**
 * Callbacks from a fragment to the screen that hosts it.
 */
public interface IBaseNewFragmnet {

	void onClickBack();

	void onChangeNight();
}
