/*
 * Gson threat report carrying IDs, two hash strings, a full_list integer and a nested ThreatList.
 * Every field has Expose. customer_id is an int here but a string in the other payloads.
 */
package com.caldefen.android;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ThreatReport
{
    @Expose
    @SerializedName("full_list")
    public int fullList;
    
    @Expose
    @SerializedName("device_id")
    public String deviceId;
    
    @Expose
    @SerializedName("customer_id")
    public int customerId;
    
    @Expose
    @SerializedName("p_hash")
    public String pHash;
    
    @Expose
    @SerializedName("c_hash")
    public String cHash;
    
    @Expose
    @SerializedName("threat_info")
    public ThreatList threatInfo;
}
