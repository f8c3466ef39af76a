// Stand-in for Google Maps' BitmapDescriptor (play-services-maps can't run here): see README, "Stand-ins".
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** An icon: either a bitmap or a drawable resource of the app (0 when a bitmap). */
public final class BitmapDescriptor {

    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
