/*
 * Plain holder that Gson fills by field name from each catalog object; WidgetAdapter reads all
 * three values through the getters.
 */
package com.brinedor.weather.api.model;

/**
 * One entry of the widget catalog (assets/widgets.json); image names a mipmap that the app ships.
 */
public class WidgetsBean {
    private String name;
    private String packageName;
    private String image;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getImage() {
        return image;
    }
}
