/*
 * Parcelable factory through which Android rebuilds BasicThreatInfo objects from a Parcel, one at
 * a time through its Parcel constructor or as an empty typed array of the requested size.
 */
package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;

public final class BasicThreatInfoCreator implements Parcelable.Creator<BasicThreatInfo> {

    @Override
    public BasicThreatInfo createFromParcel(Parcel in) {
        BasicThreatInfo i = new BasicThreatInfo(in);
        return i;
    }

    @Override
    public BasicThreatInfo[] newArray(int size) {
        return new BasicThreatInfo[size];
    }
}
