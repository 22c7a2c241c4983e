package com.bratevel.common.download;

/**
 * 下载状态回写：key 为任务 key（图文版带 "tw" 前缀），状态 0 暂停或失败，1 下载中，2 已完成，3 等待
 */
public interface ActionCallback {

	void loadByType(String key, int state);

	void loadType0(String key);

	void loadType2(String key);

	void loadType3(String key);

}
