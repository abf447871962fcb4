package com.quamera.nofsdk.request;

/**
 * Result of an SDK request: success with the request's result, failure with its error code.
 */
public interface StatusCallback<S, F> {
    void success(S result);

    void failure(F error);
}
