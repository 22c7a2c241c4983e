/*
 * Holds process-wide mutable state in public static fields, so screens can hand each other lists,
 * beans, names and selection indexes without passing them along. Values last until overwritten or
 * the process ends, and access has no synchronization.
 */
package com.bratevel.common.util;

import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.RankBean;

import java.util.List;
import java.util.Map;

public final class AppState {

	/** 缓存Map参数 */
	public static Map cachedParams = null;
	/** 缓存list */
	public static List cachedList = null;
	/** 缓存的栏目 */
	public static RankBean currentColumn = null;
	/** 缓存的期刊 */
	public static List cachedItems = null;
	/** 当前点击的一文多发 */
	public static ListItemSubMediaBean currentSubMedia = null;
	/** 点击的一文多发列表 */
	public static List subMediaList = null;
	/** 当前点击的二级频道 */
	public static DetailBean currentChannel = null;
	/** 当前点击的folder类型 */
	public static String currentTag = null;
	/** 当前期刊的名称，或者是应用内的专题名称 */
	public static String currentName = null;
	/** 用于标识app内的专题index */
	public static int currentIndex = 0;
	public static String currentCode = null;
	/** 用于标识app内专题的mode，专题/期刊/一文多发 */
	public static int currentMode = 1;
	public static boolean isLoading = false;
	/** 所有动画是否取消 */
	public static boolean isCancelled = false;
	/** 当前看的第几页 */
	public static int currentPage;
	/** 当前点击的模块位置 */
	public static int lastPosition = -1;

	public static String currentKeyword;

}
