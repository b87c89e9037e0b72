/*
 * Marks which setup step the GATT connection has reached, starting at UNKNOWN.
 */
package com.midarel.beacon.kit;

import java.io.Serializable;

enum ConnectionState implements Serializable {
    SENSOR_CHAR, READ_CHAR, UNKNOWN
}
