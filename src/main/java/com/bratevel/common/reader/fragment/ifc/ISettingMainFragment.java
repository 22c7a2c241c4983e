package com.bratevel.common.reader.fragment.ifc;

/**
 * Callbacks from the settings tab to the main screen.
 */
public interface ISettingMainFragment extends IBaseNewFragmnet {

	void changeBgColor(boolean isNight);

	void handlerCancleCricle();

	void refreshMainBottomTvMagzine();
}
