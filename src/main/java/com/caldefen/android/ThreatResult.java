/*
 * Gson-serializable snapshot of six fields copied from a ThreatRecord. The @SerializedName
 * annotations fix the JSON keys, so renaming a field does not change the output.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class ThreatResult {
    /**
     * The remark.
     */
    @SerializedName("remark")
    public int remark;
    /**
     * The status.
     */
    @SerializedName("status")
    public boolean status;
    /**
     * The threatPackage.
     */
    @SerializedName("threatPackage")
    public String threatPackage;
    /**
     * The threatInfo.
     */
    @SerializedName("threatInfo")
    public String threatInfo;
    /**
     * The threatName.
     */
    @SerializedName("threatName")
    public String threatName;
    /**
     * The threatClass.
     */
    @SerializedName("threatClass")
    public String threatClass;


    /**
     * Instantiates a new Threat result.
     *
     * @param threatRecord the threat record
     */
    public ThreatResult(ThreatRecord threatRecord) {
        // A null record leaves the defaults: remark 0, status false and all strings null.
        if (threatRecord != null) {
            this.remark = threatRecord.remark;
            // The record's active flag is exposed under the name status.
            status = threatRecord.active;
            this.threatPackage = threatRecord.threatPackage;
            this.threatInfo = threatRecord.threatInfo;
            this.threatName = threatRecord.threatName;
            this.threatClass = threatRecord.threatClass;
        }
    }


}
