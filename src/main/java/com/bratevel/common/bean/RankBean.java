/*
 * Ranking entry with count, rank, position, type, title, id and raw items.
 */
package com.bratevel.common.bean;

import java.util.List;

public final class RankBean {
	public int count;
	public int rank;
	public String title;
	public  List items;
	public int type;
	public int position;
	public String id;
}
