package com.bratevel.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class ContentBean implements Serializable {
	public String brandId;
	public String magazineId;
	public String aId;
	public String articleId;
	public String title;
	public String thumbnailSmall;
	public String thumbnail;
	public String price;
	public String pubDate;
	public String press;
	public String period;
	public String issue;
	public int hasArt;
	public int hasArtFile;
	public String des;
	public int showPrice;
	public String purchased;
	public String rawUrl;
	public String postalCode;
	public int boss;
	public int isInner;
	public int isBossRecommend;
	/**
	 * ListItemSubMediaBean is Serializable, so this list serializes along with the bean.
	 */
	public ArrayList<ListItemSubMediaBean> media;
	public String copyright;
}
