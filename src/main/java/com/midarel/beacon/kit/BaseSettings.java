/*
 * Carries four beacon settings as plain getters and setters. Each field starts at its keep-current
 * value, so a new object asks for no change until a setter is called.
 */
package com.midarel.beacon.kit;

import com.midarel.beacon.kit.constants.AdvertisingInterval;
import com.midarel.beacon.kit.constants.EnergySavingMode;
import com.midarel.beacon.kit.constants.TransmitPower;

/**
 * Base settings of a beacon. UNKNOWN and a measured power of Integer.MAX_VALUE mean "keep the
 * current value" when written.
 */
public class BaseSettings {
    /**
     * The setters store whatever they get, without checks, including null.
     */
    private TransmitPower transmitPower = TransmitPower.UNKNOWN;
    private AdvertisingInterval advertisingInterval = AdvertisingInterval.UNKNOWN;
    private EnergySavingMode energySavingMode = EnergySavingMode.UNKNOWN;
    /**
     * A real measured power must be set explicitly; setting Integer.MAX_VALUE again puts the field
     * back to keep-current.
     */
    private int measuredPower = Integer.MAX_VALUE;

    public TransmitPower getTransmitPower() {
        return transmitPower;
    }

    public void setTransmitPower(TransmitPower transmitPower) {
        this.transmitPower = transmitPower;
    }

    public AdvertisingInterval getAdvertisingInterval() {
        return advertisingInterval;
    }

    public void setAdvertisingInterval(AdvertisingInterval advertisingInterval) {
        this.advertisingInterval = advertisingInterval;
    }

    public EnergySavingMode getEnergySavingMode() {
        return energySavingMode;
    }

    public void setEnergySavingMode(EnergySavingMode energySavingMode) {
        this.energySavingMode = energySavingMode;
    }

    public int getMeasuredPower() {
        return measuredPower;
    }

    public void setMeasuredPower(int measuredPower) {
        this.measuredPower = measuredPower;
    }
}
