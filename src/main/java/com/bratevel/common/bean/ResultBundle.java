/*
 * Carries a raw list and a raw map together as one result.
 */
package com.bratevel.common.bean;

import java.util.List;
import java.util.Map;

public final class ResultBundle {
	public  List list;
	public Map map;
}
