package com.caldefen.android.support.os;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The SDK's copy of the support library's ResultReceiver: a result sent with {@link #send} reaches
 * {@link #onReceiveResult} of the instance that was created, also after the receiver has been put
 * into an Intent and read back (the parcel carries a platform receiver that forwards to it).
 */
public class ResultReceiver implements Parcelable {

    public final Handler mHandler;
    public final android.os.ResultReceiver mRemote;

    public ResultReceiver(Handler handler) {
        mHandler = handler;
        mRemote = null;
    }

    ResultReceiver(Parcel in) {
        mHandler = null;
        mRemote = android.os.ResultReceiver.CREATOR.createFromParcel(in);
    }

    public void send(int resultCode, Bundle resultData) {
        if (mRemote != null) {
            mRemote.send(resultCode, resultData);
        } else if (mHandler != null) {
            mHandler.post(() -> onReceiveResult(resultCode, resultData));
        } else {
            onReceiveResult(resultCode, resultData);
        }
    }

    public void onReceiveResult(int resultCode, Bundle resultData) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        android.os.ResultReceiver forwarder = mRemote;
        if (forwarder == null) {
            forwarder = new android.os.ResultReceiver(mHandler) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    ResultReceiver.this.onReceiveResult(resultCode, resultData);
                }
            };
        }
        forwarder.writeToParcel(out, flags);
    }

    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {
        @Override
        public ResultReceiver createFromParcel(Parcel in) {
            return new ResultReceiver(in);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };
}
