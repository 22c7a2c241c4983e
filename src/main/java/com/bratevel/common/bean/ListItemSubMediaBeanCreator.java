/*
 * Parcelable.Creator that rebuilds a ListItemSubMediaBean through its Parcel constructor and makes
 * typed arrays of it when lists are unparcelled.
 */
package com.bratevel.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ListItemSubMediaBeanCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new ListItemSubMediaBean(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ListItemSubMediaBean[size];
	}

}
