/*
 * Holds the current conditions for one city; Fahrenheit is computed from the stored Celsius value
 * with the same helper as the forecast, so both convert the same way.
 */
package com.brinedor.weather.ipc.data.api;

import java.io.Serializable;

/**
 * The current weather; temperatures are in Celsius, weatherIconID is one of the 0..19 weather codes.
 */
public class WeatherModel implements Serializable {
    private String city;
    private String weatherDesc;
    private int weatherIconID;
    private boolean lightDay;
    private double currentTemp;

    public String getCity() {
        return city;
    }

    public String getWeatherDesc() {
        return weatherDesc;
    }

    public int getWeatherIconID() {
        return weatherIconID;
    }

    public boolean isLightDay() {
        return lightDay;
    }

    public double getCurrentTemp() {
        return currentTemp;
    }

    public double getCurrentTempFah() {
        // Example: 25 °C reads back as 25 * 9 / 5 + 32 = 77 °F.
        return WeatherDailyModel.toFahrenheit(currentTemp);
    }
}
