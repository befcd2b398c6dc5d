/*
 * Bundles the current weather and the daily forecast into one Parcelable that crosses from the
 * main app to the widget in a Messenger reply. Both parts go through Java serialization inside the
 * parcel, so their classes must stay Serializable and compatible on both sides. The private
 * constructor leaves CREATOR as the only way to build an instance from a parcel.
 */
package com.brinedor.weather.ipc.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinedor.weather.ipc.data.api.WeatherDailyModel;
import com.brinedor.weather.ipc.data.api.WeatherModel;

/**
 * The current weather and the daily forecast, as the main weather app hands them over.
 */
public class WeatherSetModel implements Parcelable {
    private WeatherModel weatherModel;
    private WeatherDailyModel dailyModel;

    private WeatherSetModel(Parcel in) {
        // Must read in the order writeToParcel writes, the current weather first and then the
        // forecast; swapping them would fail the casts.
        weatherModel = (WeatherModel) in.readSerializable();
        dailyModel = (WeatherDailyModel) in.readSerializable();
    }

    public WeatherModel getWeatherModel() {
        return weatherModel;
    }

    public WeatherDailyModel getDailyModel() {
        return dailyModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(weatherModel);
        dest.writeSerializable(dailyModel);
    }

    public static final Creator<WeatherSetModel> CREATOR = new Creator<WeatherSetModel>() {
        @Override
        public WeatherSetModel createFromParcel(Parcel in) {
            return new WeatherSetModel(in);
        }

        @Override
        public WeatherSetModel[] newArray(int size) {
            return new WeatherSetModel[size];
        }
    };
}
