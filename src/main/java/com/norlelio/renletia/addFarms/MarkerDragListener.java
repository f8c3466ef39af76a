/*
 * Keeps the drawn outline in step while a boundary marker is dragged. Drag start finds the
 * marker's index in AddFarm.markers. Each drag step replaces the segments touching the marker, or
 * the closing line for the first and last marker, and then refreshes the area. Drag end stores the
 * marker back, retitles it with its position and updates the finish button.
 */
package com.norlelio.renletia.addFarms;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public final class MarkerDragListener implements GoogleMap.OnMarkerDragListener {

    public final AddFarm addFarm;

    public MarkerDragListener(AddFarm addFarm) {
        this.addFarm = addFarm;
    }

    @Override
    public final void onMarkerDragStart(Marker marker) {

        for (int i = 0; i < addFarm.markers.size(); ++i) {
            if (marker.equals(addFarm.markers.get(i))) {
                // indexOf yields i itself here; if the marker is not in the list, selectedIndex
                // keeps its old value.
                addFarm.selectedIndex = addFarm.markers.indexOf(addFarm.markers.get(i));
                System.out.println("index: " + addFarm.selectedIndex);
            }
        }

    }

    @Override
    public final void onMarkerDrag(Marker marker) {
        try {

            // Example with four markers and index 2 dragged: segment 2 (to marker 3) is removed
            // and redrawn from the new position, then segment 1 (from marker 1) likewise. The
            // dragged marker's getPosition already follows the drag.
            addFarm
                    .removeSegment(addFarm.selectedIndex);

            if(addFarm.selectedIndex < addFarm.markers.size()-1)
                addFarm
                        .insertSegment(marker.getPosition(),addFarm
                                        .markers.get(addFarm.selectedIndex + 1).getPosition(),
                                addFarm
                                        .selectedIndex);

            addFarm
                    .removeSegment(addFarm
                            .selectedIndex -1);

            // Index 0 has no incoming segment; its incoming edge is the closing line from the last
            // marker, so that line is redrawn instead.
            if(addFarm
                    .selectedIndex != 0)
                addFarm
                        .insertSegment(addFarm
                                        .markers.get(addFarm
                                        .selectedIndex -1).getPosition(), marker.getPosition(),
                                addFarm
                                        .selectedIndex -1);

            else
                addFarm
                        .redrawPolyline(addFarm
                                .markers.get(0).getPosition(), addFarm
                                .markers.get(addFarm
                                        .markers.size() - 1).getPosition());

            // The last marker owns no outgoing segment, so its closing line back to marker 0 is
            // redrawn.
            if((addFarm
                    .selectedIndex) == addFarm.markers.size() - 1)
                addFarm
                        .redrawPolyline(addFarm
                                .markers.get(0).getPosition(), addFarm
                                .markers.get(addFarm
                                        .markers.size() - 1).getPosition());

            addFarm
                    .updateArea();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onMarkerDragEnd(Marker marker) {
        try {
            addFarm
                    .markers.set(addFarm
                    .selectedIndex, marker);

            String positionText = marker.getPosition().toString();
            marker.setTitle(positionText);

            // Hiding and showing the info window again makes the map rebuild it for the moved
            // marker.
            marker.hideInfoWindow();

            addFarm.lastMarkerPosition = addFarm.markers.get(addFarm.markers.size() - 1).getPosition();

            marker.showInfoWindow();

            if (addFarm.markers.size() >= 3){
                addFarm.finishButton.setVisibility(View.VISIBLE);
            }
            else {
                addFarm.finishButton.setVisibility(View.GONE);
            }

            addFarm.updateArea();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
