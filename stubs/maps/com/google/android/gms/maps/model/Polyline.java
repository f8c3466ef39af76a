// Stand-in for Google Maps' Polyline (play-services-maps can't run here): see README, "Stand-ins".
package com.google.android.gms.maps.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A line kept in its map's overlay list; the map view draws it. */
public final class Polyline {

    private final List<Object> overlays;
    private final View surface;
    private final List<LatLng> points;
    private final float width;
    private final int color;

    public Polyline(PolylineOptions options, List<Object> overlays, View surface) {
        this.overlays = overlays;
        this.surface = surface;
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        overlays.remove(this);
        surface.invalidate();
    }
}
