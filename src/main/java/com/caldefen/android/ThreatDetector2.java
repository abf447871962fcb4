/*
 * Contract for detectors: detect returns the threats it finds as ThreatSignature entries.
 */
package com.caldefen.android;

import java.util.List;

public interface ThreatDetector2 {
    List<ThreatSignature> detect();
}
