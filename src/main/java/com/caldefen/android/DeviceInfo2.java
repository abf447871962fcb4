/*
 * Gson payload of plain device description strings: OS, OS version, type, model, architecture, ID
 * and location. Each maps to its annotated JSON key, and unset fields stay null.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class DeviceInfo2
{
    @SerializedName("os_ver")
    public String osVer;
    
    @SerializedName("type")
    public String type;
    
    @SerializedName("device_id")
    public String deviceId;
    
    @SerializedName("device_location")
    public String deviceLocation;
    
    @SerializedName("architecture")
    public String architecture;
    
    @SerializedName("os")
    public String os;
    
    @SerializedName("model")
    public String model;
}
