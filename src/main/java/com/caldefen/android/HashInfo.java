/*
 * Gson payload carrying device and customer IDs plus three separate hash strings, each under its
 * annotated JSON key.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class HashInfo
{
    @SerializedName("device_id")
    public String deviceId;
    
    @SerializedName("customer_id")
    public String customerId;
    
    @SerializedName("ad_hash")
    public String adHash;
    
    @SerializedName("dd_hash")
    public String ddHash;
    
    @SerializedName("td_hash")
    public String tdHash;
}
