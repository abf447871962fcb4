package com.caldefen.android;

/**
 * Root-detection lists from the profile's detection section (ThreatAggregator.readConfig). The
 * detectors merge each list with their built-in one; a list that is null leaves the built-in one
 * alone. directoryPaths, searchPaths and packagePaths are read by the detectors but are not part
 * of the profile section, so they stay null.
 */
public final class DetectorConfig {
    public String[] rootFilePaths;
    public String[] rootPackageNames;
    public String[] suFilePaths;
    public String[] busyboxPaths;
    public String[] mountEntryPatterns;
    public String[] extraPaths;
    public String[] directoryPaths;
    public String[] searchPaths;
    public String[] packagePaths;
}
