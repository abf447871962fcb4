package com.caldefen.android.secure.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.DataSyncCheckRespondCreator;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server reply to the data sync check: each flag at 0 asks for one step (VTrackWebService
 * postDataSyncCheck: finish, start, or a full or partial threat upload).
 */
public class DataSyncCheckRespond implements Parcelable {

    @SerializedName("finishFlag")
    @Expose
    public int finishFlag;

    @SerializedName("startFlag")
    @Expose
    public int startFlag;

    @SerializedName("progressFlag")
    @Expose
    public int progressFlag;

    public DataSyncCheckRespond() {
    }

    public DataSyncCheckRespond(Parcel in) {
        this.finishFlag = in.readInt();
        this.startFlag = in.readInt();
        this.progressFlag = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.finishFlag);
        out.writeInt(this.startFlag);
        out.writeInt(this.progressFlag);
    }

    public static final Parcelable.Creator CREATOR = new DataSyncCheckRespondCreator();
}
