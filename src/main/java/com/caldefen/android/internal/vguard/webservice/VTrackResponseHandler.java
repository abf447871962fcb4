package com.caldefen.android.internal.vguard.webservice;

import com.caldefen.android.vguard.VGException;

/**
 * Receives the body of each threat-intelligence server reply, one method per request kind.
 */
public interface VTrackResponseHandler {

    void onApplicationResponse(String response);

    void onFirmwareResponse(String response);

    void onProfileResponse(String response);

    void onSignatureResponse(String response) throws VGException;

    void onStacktraceResponse(String response);

    void onThreatReportResponse(String response);
}
