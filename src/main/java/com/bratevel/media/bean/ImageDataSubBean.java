/*
 * Parcelable image record. writeToParcel writes id then path, and the package-private Parcel
 * constructor reads them back in that same order.
 */
package com.bratevel.media.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image on the device: its media store id and file path.
 */
public final class ImageDataSubBean
        implements Parcelable
{

        public static final Parcelable.Creator CREATOR = new ImageDataSubBeanCreator();
        public long id;
        public String path;

        public ImageDataSubBean()
        {
        }

        ImageDataSubBean(Parcel parcel)
        {
                // Reads must mirror the write order exactly, the long before the string, or the
                // fields are misread.
                id = parcel.readLong();
                path = parcel.readString();
        }

        @Override
        public int describeContents()
        {
                return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags)
        {
                parcel.writeLong(id);
                parcel.writeString(path);
        }
}
