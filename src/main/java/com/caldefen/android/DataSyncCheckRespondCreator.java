/*
 * Parcelable creator that rebuilds DataSyncCheckRespond objects by passing the Parcel to that
 * class's constructor. It also allocates typed arrays of n null slots for Android's unparceling
 * code.
 */
package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.secure.net.DataSyncCheckRespond;

public final class DataSyncCheckRespondCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        return new DataSyncCheckRespond(parcel);
    }
    
    @Override
    public final Object[] newArray(final int n) {
        return new DataSyncCheckRespond[n];
    }
}
