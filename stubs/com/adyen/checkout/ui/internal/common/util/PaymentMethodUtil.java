// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// whether payment methods ask for an input: REQUIRED if listed and not optional, OPTIONAL if listed as
// optional, NONE if not listed; over several methods the strictest wins.
package com.adyen.checkout.ui.internal.common.util;

import com.adyen.checkout.core.model.InputDetail;
import com.adyen.checkout.core.model.PaymentMethod;

import java.util.List;

public final class PaymentMethodUtil {

    public enum Requirement {
        REQUIRED, OPTIONAL, NONE
    }

    private PaymentMethodUtil() {
    }

    public static Requirement getRequirementForInputDetail(String key, PaymentMethod paymentMethod) {
        List<InputDetail> details = paymentMethod.getInputDetails();
        if (details != null) {
            for (InputDetail detail : details) {
                if (key.equals(detail.getKey())) {
                    return detail.isOptional() ? Requirement.OPTIONAL : Requirement.REQUIRED;
                }
            }
        }
        return Requirement.NONE;
    }

    public static Requirement getRequirementForInputDetail(String key, List<PaymentMethod> paymentMethods) {
        Requirement result = Requirement.NONE;
        for (PaymentMethod paymentMethod : paymentMethods) {
            Requirement requirement = getRequirementForInputDetail(key, paymentMethod);
            if (requirement.ordinal() < result.ordinal()) {
                result = requirement;
            }
        }
        return result;
    }
}
