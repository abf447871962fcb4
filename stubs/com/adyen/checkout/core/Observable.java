// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// a value an activity can watch.
package com.adyen.checkout.core;

import android.app.Activity;

public interface Observable<T> {
    void observe(Activity activity, Observer<T> observer);
}
