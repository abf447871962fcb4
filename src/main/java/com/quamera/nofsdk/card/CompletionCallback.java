package com.quamera.nofsdk.card;

public interface CompletionCallback {
    void onComplete();
}
