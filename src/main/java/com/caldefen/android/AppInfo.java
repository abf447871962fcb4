/*
 * Gson data holder for version and identity strings of the app and its components. Each public
 * field maps to the JSON key named in its SerializedName annotation, and a field that is never set
 * stays null.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class AppInfo
{
    @SerializedName("vtap_ver")
    public String vtapVer;
    
    @SerializedName("app_bundle_id")
    public String appBundleId;
    
    @SerializedName("app_signatory_hash")
    public String appSignatoryHash;
    
    @SerializedName("vg_ver")
    public String vgVer;
    
    @SerializedName("ta_otp_ver")
    public String taOtpVer;
    
    @SerializedName("ta_pki_ver")
    public String taPkiVer;
    
    @SerializedName("vos_firmware_ver")
    public String vosFirmwareVer;
    
    @SerializedName("vos_processor_ver")
    public String vosProcessorVer;
}
