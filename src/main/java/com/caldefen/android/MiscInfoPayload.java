/*
 * Gson payload that pairs device and customer IDs with one free-form misc_info string.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class MiscInfoPayload
{
    @SerializedName("device_id")
    public String deviceId;
    
    @SerializedName("customer_id")
    public String customerId;
    
    @SerializedName("misc_info")
    public String miscInfo;
}
