/*
 * The result of binding is reported as onSuccess, or as onError with an untyped Object.
 */
package com.midarel.beacon.kit;

/**
 * Told whether binding BeaconService succeeded.
 */
public interface BeaconServiceBoundListener {

    void onError(Object object);

    void onSuccess();
}
