/*
 * Runs on a background executor and queues downloads again: for each saved ReaderSettingsBean it
 * builds DownloadTask entries marked not successful and adds them to the CleanupManager singleton.
 * Page count and color index values other than 2 and -1 cause a task.
 */
package com.bratevel.common.data;

import android.content.Context;

import com.bratevel.common.bean.ReaderSettingsBean;
import com.bratevel.common.download.CleanupManager;
import com.bratevel.common.download.DownloadTask;
import com.bratevel.common.settings.AppSettings;
import com.bratevel.common.util.CommonUtils;

import java.util.List;

final class DownloadQueueRunnable implements Runnable {
	final DownloadQueuer queuer;
	
	DownloadQueueRunnable(DownloadQueuer queuer) {
		this.queuer = queuer;
	}

	@Override
	public final void run() {
		Context context = queuer.context;
		List<ReaderSettingsBean> datas = AppSettings.getInstance().getAllList();
		if(datas!=null) {
			for(ReaderSettingsBean bean: datas){
				// With progress 1 a bean can queue two tasks, one for source and cover and one for
				// its note into the article path under "tw" plus the title; with any other
				// progress only the first kind is checked. For example progress 1, page count 0
				// and color index 2 queue just the source task.
				if(bean.getProgress()==1){
					if(bean.getPageCount()!=2&&bean.getPageCount()!=-1){
						DownloadTask task = new DownloadTask(queuer.context,
                                bean.getTitle(), bean.getSource(), bean.getCover());
						task.setSuccess(false);
						CleanupManager.getInstance().addTask(task);
					}
					if(bean.getColorIndex() !=2 && bean.getColorIndex() !=-1){
						DownloadTask task = new DownloadTask(queuer.context,
                                "tw"+bean.getTitle(), bean.getNote(), CommonUtils.getArticlePath(bean.getTitle()));
						task.setSuccess(false);
						CleanupManager.getInstance().addTask(task);
					}
				}else if(bean.getPageCount()!=2&&bean.getPageCount()!=-1){
					DownloadTask task = new DownloadTask(queuer.context,
                            bean.getTitle(), bean.getSource(), bean.getCover());
					task.setSuccess(false);
					CleanupManager.getInstance().addTask(task);
				}
			}
		}
	}
}
