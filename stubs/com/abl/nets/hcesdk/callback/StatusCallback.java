// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): result callback of its requests.
package com.abl.nets.hcesdk.callback;

public interface StatusCallback<S, F> {
    void success(S result);

    void failure(F error);
}
