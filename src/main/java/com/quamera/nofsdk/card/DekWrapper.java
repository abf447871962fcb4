package com.quamera.nofsdk.card;

import javax.crypto.SecretKey;

/**
 * A data encryption key held in the key cache: the key and the hex of its bytes.
 */
public class DekWrapper {
    public SecretKey key;
    public String value;

    public void init(SecretKey key, SecureServiceProvider provider) {
        this.key = key;
        this.value = key == null ? null : ByteUtils.toHex(provider.export("DESede", key));
    }
}
