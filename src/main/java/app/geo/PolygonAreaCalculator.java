/*
 * Computes a polygon's area from its vertices in order, treating the earth as a sphere of radius
 * EARTH_RADIUS metres.
 */
package app.geo;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/** Area of a closed polygon on the earth's surface, in square metres. */
public final class PolygonAreaCalculator {

    private static final double EARTH_RADIUS = 6371009;

    private PolygonAreaCalculator() {
    }

    /** Spherical excess of the polygon, summed over its edges. */
    public static double calculateArea(List<LatLng> path) {
        int size = path.size();
        // Fewer than three points enclose nothing, so the area is 0.
        if (size < 3) {
            return 0;
        }
        double total = 0;
        // Starting from the last vertex closes the ring, so the first point need not be repeated
        // at the end.
        LatLng prev = path.get(size - 1);
        // This is the tangent of half the colatitude; each edge term below is the signed spherical
        // area between that edge and the pole.
        double prevTanLat = Math.tan((Math.PI / 2 - Math.toRadians(prev.latitude)) / 2);
        double prevLng = Math.toRadians(prev.longitude);
        for (LatLng point : path) {
            double tanLat = Math.tan((Math.PI / 2 - Math.toRadians(point.latitude)) / 2);
            double lng = Math.toRadians(point.longitude);
            double deltaLng = lng - prevLng;
            double t = tanLat * prevTanLat;
            total += 2 * Math.atan2(t * Math.sin(deltaLng), 1 + t * Math.cos(deltaLng));
            prevTanLat = tanLat;
            prevLng = lng;
        }
        // abs makes the result the same whether the vertices run clockwise or anticlockwise, and
        // multiplying by the radius squared turns steradians into square metres.
        return Math.abs(total * EARTH_RADIUS * EARTH_RADIUS);
    }
}
