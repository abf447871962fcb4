/*
 * Plain mutable container holding a single VosWrapper reference set at construction.
 */
package com.caldefen.android;

import vkey.android.vos.VosWrapper;

public class VosWrapperHolder {
    public VosWrapper vosWrapper;

    public VosWrapperHolder(VosWrapper vosWrapper) {
        this.vosWrapper = vosWrapper;
    }
}
