// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// whether the checkout is busy with requests.
package com.adyen.checkout.core;

public interface NetworkingState {
    boolean isExecutingRequests();
}
