/*
 * Parcelable creator that rebuilds ImageDataSubBean objects from a Parcel and allocates arrays of
 * that type during unmarshalling.
 */
package com.bratevel.media.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageDataSubBeanCreator
        implements Parcelable.Creator
{

    ImageDataSubBeanCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new ImageDataSubBean(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        // The array has the requested length, with every slot null.
        return new ImageDataSubBean[i];
    }
}
