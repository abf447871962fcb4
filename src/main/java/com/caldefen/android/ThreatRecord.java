/*
 * Plain data record for one detected threat, which Gson maps to and from JSON under the key given
 * in each SerializedName. A new record starts with index 0, unsynchronised, active, remark 1 and
 * empty text fields.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class ThreatRecord {

    @SerializedName("index")
    public int index = 0;

    @SerializedName("synchronised")
    public boolean synchronised = false;

    @SerializedName("isActive")
    public boolean active = true;

    @SerializedName("remark")
    public int remark = 1;

    @SerializedName("threatPackage")
    public String threatPackage = "";

    @SerializedName("threatInfo")
    public String threatInfo = "";

    @SerializedName("threatName")
    public String threatName = "";

    @SerializedName("threatClass")
    public String threatClass = "";

    @SerializedName("threatHash")
    public String threatHash = "";

}
