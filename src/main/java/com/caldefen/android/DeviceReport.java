/*
 * Gson payload carrying customer and device IDs, a hash string and a nested AppInfo under the
 * app_info key.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class DeviceReport
{
    @SerializedName("customer_id")
    public String customerId;
    
    @SerializedName("device_id")
    public String deviceId;
    
    @SerializedName("ad_hash")
    public String adHash;
    
    @SerializedName("app_info")
    public AppInfo appInfo;
}
