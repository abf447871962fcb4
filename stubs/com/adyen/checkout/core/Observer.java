// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// receives the values of an Observable.
package com.adyen.checkout.core;

public interface Observer<T> {
    void onChanged(T t);
}
