/*
 * Immutable pairing of an Intent with an untyped list of extras, holding both references as given.
 */
package com.caldefen.android;

import android.content.Intent;

import java.util.ArrayList;

public final class IntentWithExtras {
    public final ArrayList extras;

    public final Intent intent;

    public IntentWithExtras(Intent intent, ArrayList extras) {
        this.intent = intent;
        this.extras = extras;
    }
}
