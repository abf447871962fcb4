package com.caldefen.android.vguard;

/**
 * Memory VOS is started with. HIGH passes explicit heap sizes to the start call; DEFAULT lets VOS
 * choose.
 */
public enum MemoryConfiguration {
    DEFAULT,
    HIGH
}
