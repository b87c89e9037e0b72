/*
 * Holds battery, temperature, advertise count and start time values and makes them Parcelable.
 * writeToParcel and the Parcel constructor use the same order (int, float, int, int), which must
 * stay in step if a field is added.
 */
package com.midarel.beacon.kit;

import android.os.Parcel;
import android.os.Parcelable;

public class TLM implements Parcelable {
	
	int battery = 0;
	
	/**
	 * Temperature reflects the internal beacon temperature.
	 */
	float temperature = 0;
	
	int advCount = 0;
	
	int startTime = 0;

	/**
	 * Reads in exactly the order writeToParcel writes: battery, temperature, advCount, startTime.
	 */
	TLM(Parcel in) {
		battery = in.readInt();
		temperature = in.readFloat();
		advCount = in.readInt();
		startTime = in.readInt();
	}
	
	/**
	 * Leaves every value at 0. The fields are package-private, so code in this package fills them.
	 */
	public TLM() {

	}

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAdvCount() {
		return advCount;
	}

	public int getBattery() {
		return battery;
	}

	public int getStartTime() {
		return startTime;
	}

	public float getTemperature() {
		return temperature;
	}

	@Override
	public String toString() {
		return "TLM{" +
				"battery=" + battery +
				", temperature=" + temperature +
				", advCount=" + advCount +
				", startTime=" + startTime +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(battery);
		dest.writeFloat(temperature);
		dest.writeInt(advCount);
		dest.writeInt(startTime);
	}


	/**
	 * Lets the framework rebuild single instances and arrays from a Parcel.
	 */
	public static final Creator<TLM> CREATOR = new Creator<TLM>() {
		@Override
		public TLM createFromParcel(Parcel in) {
			return new TLM(in);
		}

		@Override
		public TLM[] newArray(int size) {
			return new TLM[size];
		}
	};
}
