package com.quamera.nofsdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The public keys the SDK works with: the card host's (MAP) key and the HPP keys by label.
 */
public class PublicKeySet {
    private final PublicKeyComponent mapPublicKey;
    private final Map<String, PublicKeyComponent> hppPublicKeys = new LinkedHashMap<>();

    public PublicKeySet(PublicKeyComponent mapPublicKey) {
        this.mapPublicKey = mapPublicKey;
    }

    public PublicKeyComponent getMapPublicKey() {
        return mapPublicKey;
    }

    public void addHppPublicKey(String label, PublicKeyComponent key) {
        hppPublicKeys.put(label, key);
    }
}
