/*
 * Unchecked exception type with no members beyond its serial version id.
 */
package com.caldefen.android;

public final class VGuardException extends RuntimeException {
    public static final long serialVersionUID = 1;

}
