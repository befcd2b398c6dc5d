/*
 * Carries the widget settings across processes as a Parcelable. writeToParcel and createFromParcel
 * must keep the same order (unit, language, location), because a Parcel is read back by position
 * and not by name.
 */
package com.brinedor.weather.ipc.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The widget's settings, as the main weather app hands them over.
 * temperatureUnit: 0 Celsius, 1 Fahrenheit; location may be null.
 */
public class WeatherConfig implements Parcelable {
    private int temperatureUnit;
    private int language;
    private String location;

    public WeatherConfig(int temperatureUnit, int language, String location) {
        this.temperatureUnit = temperatureUnit;
        this.language = language;
        this.location = location;
    }

    public int getTemperatureUnit() {
        return temperatureUnit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(temperatureUnit);
        dest.writeInt(language);
        dest.writeString(location);
    }

    public static final Creator<WeatherConfig> CREATOR = new Creator<WeatherConfig>() {
        @Override
        public WeatherConfig createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so the three reads match the write
            // order; a location written as null is read back as null.
            return new WeatherConfig(in.readInt(), in.readInt(), in.readString());
        }

        @Override
        public WeatherConfig[] newArray(int size) {
            return new WeatherConfig[size];
        }
    };
}
