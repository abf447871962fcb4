// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// told when a payment needs a redirect.
package com.adyen.checkout.core.handler;

import com.adyen.checkout.core.RedirectDetails;

public interface RedirectHandler {
    void onRedirectRequired(RedirectDetails redirectDetails);
}
