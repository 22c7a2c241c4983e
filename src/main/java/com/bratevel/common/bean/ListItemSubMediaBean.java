/*
 * Media entry with ids, URLs, type, target, action, description, width, height and detail id. It
 * implements both Parcelable and Serializable, so it can go into a Parcel and also inside
 * serialized beans such as ArticleBean.
 */
package com.bratevel.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public final class ListItemSubMediaBean implements Parcelable, Serializable {
	public static final Parcelable.Creator CREATOR = new ListItemSubMediaBeanCreator();
	public String id;
	public String url;
	public String mUrl;
	public int type;
	public String target;
	public int action;
	public String des;
	public int width;
	public int height;
	public String detailId;

	public ListItemSubMediaBean() {
	}

	/**
	 * Reads the ten fields in exactly the order writeToParcel writes them, with strings and ints
	 * interleaved, so both sequences must always change together.
	 */
	public ListItemSubMediaBean(Parcel source) {
		id = source.readString();
		url = source.readString();
		mUrl = source.readString();
		type = source.readInt();
		target = source.readString();
		action = source.readInt();
		des = source.readString();
		width = source.readInt();
		height = source.readInt();
		detailId = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(url);
		dest.writeString(mUrl);
		dest.writeInt(type);
		dest.writeString(target);
		dest.writeInt(action);
		dest.writeString(des);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeString(detailId);
	}
}
