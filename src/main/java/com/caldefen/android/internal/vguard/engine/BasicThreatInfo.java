/*
 * Holds one detected threat as three strings (class, name, info). It moves between processes
 * through Android's Parcel and into JSON through Gson annotations. The Parcel constructor must
 * read the fields in the same order that writeToParcel writes them. toString joins the three
 * fields with separators that decodeString rebuilds at runtime from the byte table.
 */
package com.caldefen.android.internal.vguard.engine;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caldefen.android.BasicThreatInfoCreator;

public class BasicThreatInfo implements Parcelable {
    /**
     * Read only by decodeString. The three calls in toString read indices 4–15, 16–27 and 28–39,
     * so together they use every entry of this 40-entry table.
     */
    public static final byte[] encodedTable = new byte[] {65, 50, -30, -50, -11,
            -1, 22, 13, -10, 58, -32, 20, -9, 9, 66, 35,
            -66, -11, -1, 22, 13, -10, 47, -10, -3, 17, 52,
            35, -66, -11, -1, 22, 13, -10, 52, -28, 17, 0,
            62, 35};

    // Decodes an obfuscated string from the encoded table.
    public static String decodeString(int start, int size, int offset) {
        byte[] _encodedTable = encodedTable;
        byte[] value = null;
        // Each next byte is the previous one minus the current table entry plus 9, starting from
        // 0x54 - 0x4b*start. The length is 13 - 2*size and reading starts at index 28 - 12*offset,
        // so size 0 and offset 2 give 13 bytes drawn from indices 4 to 15.
        int i, ch = 0x54 - (0x4b * start);
        int length = 0xd - (size * 0x2);
        int idx = 0x1c - (offset * 0xc);
        value = new byte[length];
        i = 0;
        while (true) {
            value[i] = (byte) ch;
            if (++i == length) {
                break;
            }
            ch = ch - _encodedTable[idx] + 0x9;
            idx++;
        }

        // This hibyte constructor maps each byte to a char whose high byte is 0, so negative bytes
        // become chars 128–255 rather than going through a charset.
        String obj = new String(value, 0);
        return obj;
    }

    public BasicThreatInfo(String threatClass, String threatName, String threatInfo)
    {
        // intern() throws NullPointerException on a null argument, while the setters and the
        // Parcel constructor accept null.
        this.threatClass = threatClass.intern();
        this.threatName = threatName.intern();
        this.threatInfo = threatInfo.intern();
    }

    @Expose(serialize = true)
    @SerializedName("mThreatClass")
    public String threatClass;

    @Expose(serialize = true)
    @SerializedName("mThreatInfo")
    public String threatInfo;

    @Expose(serialize = true)
    @SerializedName("mThreatName")
    public String threatName;

    public String getThreatClass()
    {
        return this.threatClass;
    }

    public String getThreatInfo()
    {
        return this.threatInfo;
    }

    public String getThreatName()
    {
        return this.threatName;
    }

    public void setThreatClass(String threatClass)
    {
        this.threatClass = threatClass;
    }

    public void setThreatInfo(String threatInfo)
    {
        this.threatInfo = threatInfo;
    }

    public void setThreatName(String threatName)
    {
        this.threatName = threatName;
    }

    public String toString()
    {
        String temp = "";
        temp += decodeString(0, 0, 2).intern() + threatClass;
        temp += decodeString(1, 0, 1).intern();
        temp += threatName + decodeString(1, 0, 0).intern();
        temp += threatInfo;
        return temp.intern();
    }

    public static final Parcelable.Creator CREATOR = new BasicThreatInfoCreator();

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Parcel values are positional, so this class, info, name order must match the reads in
        // the Parcel constructor.
        parcel.writeString(threatClass);
        parcel.writeString(threatInfo);
        parcel.writeString(threatName);

    }

    public BasicThreatInfo(Parcel parcel) {
        threatClass = parcel.readString();
        threatInfo = parcel.readString();
        threatName = parcel.readString();
    }

}
