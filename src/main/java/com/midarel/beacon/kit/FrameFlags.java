/*
 * Holds the level and bit flags that parseFlags unpacks from two frame bytes.
 */
package com.midarel.beacon.kit;

class FrameFlags {

    int txPowerLevel;
    int intervalLevel;
    boolean isAlarm;
    boolean isConnectable;
    boolean isLightSensorOn;
    boolean isTamper;
    boolean isButtonPressed;
    boolean isTemperatureEnabled;

}
