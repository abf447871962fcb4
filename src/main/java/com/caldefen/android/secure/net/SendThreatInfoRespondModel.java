/*
 * Carries the single code string that Gson fills from the JSON key "code" and that survives Parcel
 * round trips: writeToParcel writes only code, the Parcel constructor reads it back in the same
 * order, and CREATOR comes from SendThreatInfoRespondModelCreator.
 */
package com.caldefen.android.secure.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caldefen.android.SendThreatInfoRespondModelCreator;

/**
 * Response of the server to sent threat information, holding the returned code.
 */
public class SendThreatInfoRespondModel implements Parcelable  {

    public SendThreatInfoRespondModel(){
    }

    public int describeContents(){
        return 0;
    }
    public void writeToParcel(Parcel outParcel, int flags) {
        outParcel.writeString(this.code);
    }

    @SerializedName("code")
    @Expose
    public String code;


    public SendThreatInfoRespondModel(Parcel in) {
        this.code = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new SendThreatInfoRespondModelCreator();

}
