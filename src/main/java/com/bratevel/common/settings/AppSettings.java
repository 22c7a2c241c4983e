/*
 * Stores offline issue records in one SQLite table keyed by issue id, opened lazily by db() and
 * reused until setActive closes it. Every public method is synchronized on the single instance, so
 * reads and writes from different threads go one at a time through the same connection. Two
 * editions share each row, and the isTw flag decides which columns a write touches. Queries map
 * each row to a ReaderSettingsBean, newest inserted first.
 */
package com.bratevel.common.settings;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bratevel.common.bean.ReaderSettingsBean;
import com.bratevel.common.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线期刊记录，存于应用目录下的 SQLite 库。title 为期刊 id；原版状态在 pageCount，图文状态在
 * colorIndex：-1 未下载，0 暂停或失败，1 下载中，2 已下载，3 等待
 */
public final class AppSettings {
	private static final String TABLE = "offline";
	/**
	 * Created on the first getInstance call and never cleared.
	 */
	private static AppSettings instance;
	/**
	 * Null before first use and after setActive; db() reopens it on demand.
	 */
	private SQLiteDatabase db;

	public static synchronized AppSettings getInstance() {
		if (instance == null) {
			instance = new AppSettings();
		}
		return instance;
	}

	/**
	 * true 打开库（不存在时建表），false 关闭；关闭后下次读写时重新打开
	 */
	public synchronized void setActive(boolean active) {
		// Closing first means setActive(true) also reopens a connection that was already open.
		if (db != null) {
			db.close();
			db = null;
		}
		if (active) {
			db();
		}
	}

	/**
	 * Every caller holds the instance lock, so two threads cannot both open the database.
	 */
	private SQLiteDatabase db() {
		if (db == null) {
			String path = CommonUtils.getAppDirPath() + File.separator + "offline.db";
			// openOrCreateDatabase cannot create a file in a missing folder, so the parent
			// directory is ensured first.
			CommonUtils.ensureParentDirExists(path);
			db = SQLiteDatabase.openOrCreateDatabase(path, null);
			// CREATE TABLE IF NOT EXISTS runs on each open but changes nothing when the table
			// exists. A column added here therefore does not reach tables already created on
			// devices.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (title TEXT PRIMARY KEY, publisher TEXT,"
					+ " language TEXT, date TEXT, isbn TEXT, source TEXT, note TEXT, cover TEXT,"
					+ " label TEXT, lastModified INTEGER, downloadTime INTEGER, progress INTEGER,"
					+ " pageCount INTEGER, colorIndex INTEGER, textSize INTEGER, sortOrder INTEGER)");
		}
		return db;
	}

	public synchronized void insert(ReaderSettingsBean bean) {
		ContentValues values = new ContentValues();
		values.put("title", bean.getTitle());
		values.put("publisher", bean.getPublisher());
		values.put("language", bean.getLanguage());
		values.put("date", bean.getDate());
		values.put("isbn", bean.getIsbn());
		values.put("source", bean.getSource());
		values.put("note", bean.getNote());
		values.put("cover", bean.getCover());
		values.put("label", bean.getLabel());
		values.put("lastModified", bean.getLastModified());
		values.put("downloadTime", bean.getDownloadTime());
		values.put("progress", bean.getProgress());
		values.put("pageCount", bean.getPageCount());
		values.put("colorIndex", bean.getColorIndex());
		values.put("textSize", bean.getTextSize());
		values.put("sortOrder", bean.getSortOrder());
		// insert returns -1 on a duplicate title instead of throwing, so re-inserting an existing
		// id leaves the old row as it was.
		db().insert(TABLE, null, values);
	}

	/**
	 * isTw 为 true 时写图文版状态，否则写原版状态
	 */
	public synchronized void updateState(String id, int state, boolean isTw) {
		updateState(id, state, isTw, null);
	}

	/**
	 * 同上，path 不为 null 时并写入该版本的文件路径（图文版 label，原版 cover）：另一版本建的记录上加下载的版本时用
	 */
	public synchronized void updateState(String id, int state, boolean isTw, String path) {
		ContentValues values = new ContentValues();
		// Example: updateState(id, 2, true) sets colorIndex to 2 and leaves pageCount as it was.
		values.put(isTw ? "colorIndex" : "pageCount", state);
		if (path != null) {
			values.put(isTw ? "label" : "cover", path);
		}
		// An id with no row updates nothing and raises no error.
		db().update(TABLE, values, "title = ?", new String[] { id });
	}

	/**
	 * 写回重新取得的下载地址与文件大小
	 */
	public synchronized void updateItem(ReaderSettingsBean bean, boolean isTw) {
		ContentValues values = new ContentValues();
		if (isTw) {
			values.put("note", bean.getNote());
			values.put("downloadTime", bean.getDownloadTime());
		} else {
			values.put("source", bean.getSource());
			values.put("lastModified", bean.getLastModified());
		}
		db().update(TABLE, values, "title = ?", new String[] { bean.getTitle() });
	}

	/**
	 * 阅读进度（百分比），图文版存 textSize，原版存 sortOrder
	 */
	public synchronized void setReadProgress(String id, int progress, boolean isTw) {
		ContentValues values = new ContentValues();
		// Example: setReadProgress(id, 40, false) writes 40 into sortOrder and leaves textSize as
		// it was.
		values.put(isTw ? "textSize" : "sortOrder", progress);
		db().update(TABLE, values, "title = ?", new String[] { id });
	}

	public synchronized void deleteRecord(String id) {
		db().delete(TABLE, "title = ?", new String[] { id });
	}

	/**
	 * 没有记录时返回 null
	 */
	public synchronized ReaderSettingsBean getOfflineBean(String id) {
		List<ReaderSettingsBean> list = query("title = ?", new String[] { id });
		// title is the primary key, so at most one row matches.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 全部记录，新加入的在前
	 */
	public synchronized List<ReaderSettingsBean> getAllList() {
		return query(null, null);
	}

	/**
	 * 同一出版方（publisher）的记录
	 */
	public synchronized List<ReaderSettingsBean> getListBySuperId(String superId) {
		return query("publisher = ?", new String[] { superId });
	}

	/**
	 * 名称（language）含 key 的记录
	 */
	public synchronized List<ReaderSettingsBean> getListByKey(String key) {
		// Example: key art becomes %art% and matches any name containing art.
		return query("language LIKE ?", new String[] { "%" + key + "%" });
	}

	private List<ReaderSettingsBean> query(String where, String[] args) {
		List<ReaderSettingsBean> list = new ArrayList<ReaderSettingsBean>();
		// rowid DESC puts the newest insert first; BookShelfFragment relies on this to show each
		// group's newest record.
		Cursor c = db().query(TABLE, null, where, args, null, null, "rowid DESC");
		// Columns are found by name on each row; a NULL integer column reads as 0 and a NULL text
		// column as null.
		while (c.moveToNext()) {
			ReaderSettingsBean bean = new ReaderSettingsBean();
			bean.setTitle(c.getString(c.getColumnIndex("title")));
			bean.setPublisher(c.getString(c.getColumnIndex("publisher")));
			bean.setLanguage(c.getString(c.getColumnIndex("language")));
			bean.setDate(c.getString(c.getColumnIndex("date")));
			bean.setIsbn(c.getString(c.getColumnIndex("isbn")));
			bean.setSource(c.getString(c.getColumnIndex("source")));
			bean.setNote(c.getString(c.getColumnIndex("note")));
			bean.setCover(c.getString(c.getColumnIndex("cover")));
			bean.setLabel(c.getString(c.getColumnIndex("label")));
			bean.setLastModified(c.getLong(c.getColumnIndex("lastModified")));
			bean.setDownloadTime(c.getLong(c.getColumnIndex("downloadTime")));
			bean.setProgress(c.getInt(c.getColumnIndex("progress")));
			bean.setPageCount(c.getInt(c.getColumnIndex("pageCount")));
			bean.setColorIndex(c.getInt(c.getColumnIndex("colorIndex")));
			bean.setTextSize(c.getInt(c.getColumnIndex("textSize")));
			bean.setSortOrder(c.getInt(c.getColumnIndex("sortOrder")));
			list.add(bean);
		}
		c.close();
		return list;
	}
}
