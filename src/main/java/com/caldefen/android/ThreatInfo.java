/*
 * Gson payload describing one threat, filled from a ThreatRecord. The constructor copies the name,
 * info and class, and turns the boolean active flag into 1 or 0.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class ThreatInfo
{
    @SerializedName("info")
    public String info;
    
    @SerializedName("active")
    public int active;
    
    @SerializedName("threat_type_id")
    public String threatTypeId;
    
    @SerializedName("name")
    public String name;
    
    public ThreatInfo(final ThreatRecord threatRecord) {
        // A null record leaves every field at its default: null strings and active 0.
        if (threatRecord != null) {
            this.name = threatRecord.threatName;
            this.info = threatRecord.threatInfo;
            this.active = (threatRecord.active ? 1 : 0);
            this.threatTypeId = threatRecord.threatClass;
        }
    }
}
