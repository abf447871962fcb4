/*
 * Plain holder for a host name and a port, with no validation.
 */
package com.caldefen.android;

public final class Endpoint {
    public String host;
    public int port;
}
