// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// where a payment sends the shopper.
package com.adyen.checkout.core;

import android.net.Uri;

public interface RedirectDetails {
    Uri getUri();
}
