// Stand-in for the AMap SDK's TextOptions: a text label's look and place.
package com.amap.api.maps.model;

/**
 * Stores each value with no getters, unlike AMap's TextOptions, which offers getters too.
 */
public final class TextOptions {
    LatLng position;
    String text;
    int backgroundColor;
    int fontColor;
    int fontSize;
    float rotate;

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions backgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public TextOptions fontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public TextOptions fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public TextOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }
}
