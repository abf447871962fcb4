/*
 * Gson payload that pairs a DeviceInfo2 record with a customer ID and a hash string.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class DeviceHashInfo
{
    @SerializedName("device_info")
    public DeviceInfo2 deviceInfo;
    
    @SerializedName("customer_id")
    public String customerId;
    
    @SerializedName("dd_hash")
    public String ddHash;
}
