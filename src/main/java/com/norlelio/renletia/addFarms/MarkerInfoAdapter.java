package com.norlelio.renletia.addFarms;

import android.view.View;

import com.norlelio.renletia.R;

import n5.a_2;

import p5.d_2;

/**
 * Returns the item_delete view for every marker except the user's position marker, which gets
 * null.
 */
public final class MarkerInfoAdapter implements a_2.a_3 {

    public final AddFarm addFarm;

    public MarkerInfoAdapter(AddFarm addFarm) {
        this.addFarm = addFarm;
    }

    @Override
    public final View a(d_2 marker) {
        // Getting view from the layout file item_delete
        if (!marker.equals(addFarm.userMarker)) {
            View v = View.inflate(addFarm, R.layout.item_delete, null);
            return v;
        } else {
            return null;
        }

    }



    @Override

    public final void b() {
    }
}
