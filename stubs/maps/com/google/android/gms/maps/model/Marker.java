// Stand-in for Google Maps' Marker (play-services-maps can't run here): see README, "Stand-ins".
package com.google.android.gms.maps.model;

import android.view.View;

import java.util.List;

/** A marker kept in its map's overlay list; the map view draws it. */
public final class Marker {

    private final List<Object> overlays;
    private final View surface;
    private LatLng position;
    private final boolean draggable;
    private String title;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, List<Object> overlays, View surface) {
        this.overlays = overlays;
        this.surface = surface;
        position = options.getPosition();
        title = options.getTitle();
        draggable = options.isDraggable();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latlng) {
        position = latlng;
        surface.invalidate();
    }

    public boolean isDraggable() {
        return draggable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        surface.invalidate();
    }

    /**
     * Touches only this marker's flag, whereas Maps shows one info window at a time and closes any
     * other.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
        surface.invalidate();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        surface.invalidate();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        overlays.remove(this);
        surface.invalidate();
    }
}
