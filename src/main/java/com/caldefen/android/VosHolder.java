package com.caldefen.android;

import android.content.Context;

import vkey.android.vos.VosWrapper;

/**
 * Holds the {@link VosWrapper} instance for a context.
 */
public final class VosHolder {

    public final VosWrapper vos;

    /**
     * The wrapper is fetched once here. vos is final and is never replaced for this holder.
     */
    public VosHolder(Context params) {
        this.vos = VosWrapper.getInstance(params);
    }

}
