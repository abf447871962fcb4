/*
 * Gson wrapper holding the raw threats list; Expose keeps it when a Gson instance serializes only
 * exposed fields.
 */
package com.caldefen.android;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ThreatList
{
    @Expose
    @SerializedName("threats")
    public List threats;
}
