/*
 * Parcelable pair of a Beacon and an entered flag, set true when BeaconService first stores a
 * beacon and false when it expires one, carried in intents to IntentProcessorService.
 */
package com.midarel.beacon.kit;

import android.os.Parcel;
import android.os.Parcelable;

class MonitoredBeacon implements Parcelable {
    Beacon beacon;
    boolean entered;

    MonitoredBeacon(Parcel in) {
        // Reads in the order writeToParcel writes: the beacon first, then one flag byte.
        this.beacon = in.readParcelable(getClass().getClassLoader());
        // Only the byte 1 reads as true; any other value reads as false.
        this.entered = in.readByte() == (byte) 1;
    }

    public MonitoredBeacon(Beacon beacon, boolean entered) {
        this.beacon = beacon;
        this.entered = entered;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.beacon, flags);
        dest.writeByte(this.entered ? (byte) 1 : (byte) 0);
    }

    public static final Creator<MonitoredBeacon> CREATOR = new Creator<MonitoredBeacon>() {
        public MonitoredBeacon createFromParcel(Parcel source) {
            return new MonitoredBeacon(source);
        }

        public MonitoredBeacon[] newArray(int size) {
            return new MonitoredBeacon[size];
        }
    };
}
