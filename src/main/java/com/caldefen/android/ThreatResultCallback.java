package com.caldefen.android;

import java.util.ArrayList;

/**
 * Callback that receives the results of a threat scan.
 */
public interface ThreatResultCallback {

    /**
     * Threat scan result.
     *
     * @param infoList result list
     * @param id       scan identifier
     */
    void onResult(ArrayList infoList, String id);
}
