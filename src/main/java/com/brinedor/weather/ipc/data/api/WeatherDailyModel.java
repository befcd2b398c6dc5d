/*
 * Holds the forecast days as Serializable objects that travel inside WeatherSetModel. Each day
 * keeps its Celsius bounds and converts them to Fahrenheit on demand through toFahrenheit, which
 * WeatherModel also calls.
 */
package com.brinedor.weather.ipc.data.api;

import java.io.Serializable;
import java.util.List;

/**
 * The daily forecast, today first; temperatures are in Celsius.
 */
public class WeatherDailyModel implements Serializable {
    private List<WeatherDailyInfo> weathers;

    public List<WeatherDailyInfo> getWeathers() {
        return weathers;
    }

    static double toFahrenheit(double celsius) {
        // Example: 20 °C gives 20 * 9 / 5 + 32 = 68 °F; celsius * 9 is computed first as a double,
        // so 9 / 5 never becomes integer division.
        return celsius * 9 / 5 + 32;
    }

    public static class WeatherDailyInfo implements Serializable {
        private double tempMax;
        private double tempMin;

        public double getTempMax() {
            return tempMax;
        }

        public double getTempMin() {
            return tempMin;
        }

        public double getTempMaxFah() {
            return toFahrenheit(tempMax);
        }

        public double getTempMinFah() {
            return toFahrenheit(tempMin);
        }
    }
}
