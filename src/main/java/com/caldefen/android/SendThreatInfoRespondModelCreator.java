/*
 * Parcelable creator that rebuilds SendThreatInfoRespondModel objects by passing the Parcel to
 * that class's constructor. It also allocates typed arrays of n null slots.
 */
package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.secure.net.SendThreatInfoRespondModel;

public final class SendThreatInfoRespondModelCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        return new SendThreatInfoRespondModel(parcel);
    }
    
    @Override
    public final Object[] newArray(final int n) {
        return new SendThreatInfoRespondModel[n];
    }
}
