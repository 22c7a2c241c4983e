/*
 * Parcelable category entry with id, name, icon, type and a default-selected flag.
 */
package com.bratevel.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class CategorySubBean implements Parcelable {
	public static final Parcelable.Creator CREATOR = new CategorySubBeanCreator();
	public String id;
	public String name;
	public String icon;
	public int type;
	public int defaultSelected;

	public CategorySubBean() {
	}

	/**
	 * Reads the fields in the same order that writeToParcel writes them; changing one order
	 * without the other mixes the fields up.
	 */
	public CategorySubBean(Parcel source) {
		id = source.readString();
		name = source.readString();
		icon = source.readString();
		type = source.readInt();
		defaultSelected = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(icon);
		dest.writeInt(type);
		dest.writeInt(defaultSelected);
	}
}
