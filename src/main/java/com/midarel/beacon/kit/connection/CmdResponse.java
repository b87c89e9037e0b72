/*
 * Carries only the version byte of a message whose protocol version is not 01.
 */
package com.midarel.beacon.kit.connection;

/**
 * A complete message received from a beacon of firmware 4.0 and later, of a protocol version
 * this kit does not read.
 */
public class CmdResponse {
    final int version;

    CmdResponse(int version) {
        this.version = version;
    }
}
