// Stand-in for Google Maps' Polygon (play-services-maps can't run here): see README, "Stand-ins".
package com.google.android.gms.maps.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A filled area kept in its map's overlay list; the map view draws it. */
public final class Polygon {

    private final List<Object> overlays;
    private final View surface;
    private final List<LatLng> points;
    private final float strokeWidth;
    private final int strokeColor;
    private final int fillColor;

    public Polygon(PolygonOptions options, List<Object> overlays, View surface) {
        this.overlays = overlays;
        this.surface = surface;
        points = new ArrayList<>(options.getPoints());
        strokeWidth = options.getStrokeWidth();
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void remove() {
        overlays.remove(this);
        surface.invalidate();
    }
}
