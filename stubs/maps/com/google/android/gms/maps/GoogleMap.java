// Stand-in for Google Maps' GoogleMap (play-services-maps can't run here): see README, "Stand-ins".
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * The map is a plain view: no tiles, just a background of the map type's colour with the
 * polygons, polylines and markers drawn on it through a linear projection around the camera
 * target (256 dp span the world's 360 degrees at zoom 0, as on the real map). A tap reaches the
 * marker-click or map-click listener; moving a draggable marker drags it.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    final Surface surface;
    private final List<Object> overlays = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), 0.0f, 0.0f, 0.0f);
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(Context context) {
        surface = new Surface(context);
    }

    public void setMapType(int type) {
        mapType = type;
        surface.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        surface.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, overlays, surface);
        overlays.add(marker);
        surface.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, overlays, surface);
        overlays.add(polyline);
        surface.invalidate();
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, overlays, surface);
        overlays.add(polygon);
        surface.invalidate();
        return polygon;
    }

    public void clear() {
        overlays.clear();
        surface.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
        surface.invalidate();
    }

    /** Degrees of longitude per pixel at the current zoom. */
    private double degreesPerPixel() {
        float density = surface.getResources().getDisplayMetrics().density;
        return 360.0 / (256.0 * density * Math.pow(2.0, camera.zoom));
    }

    private double latitudeScale() {
        // Latitude uses one linear scale, the cosine at the camera target, where the library uses
        // the Mercator projection, so points far north or south of the target land away from where
        // the real map puts them.
        return Math.max(0.01, Math.cos(Math.toRadians(camera.target.latitude)));
    }

    LatLng fromScreen(float x, float y) {
        double step = degreesPerPixel();
        double lng = camera.target.longitude + (x - surface.getWidth() / 2.0) * step;
        double lat = camera.target.latitude - (y - surface.getHeight() / 2.0) * step * latitudeScale();
        return new LatLng(Math.max(-85.0, Math.min(85.0, lat)), lng);
    }

    float screenX(LatLng point) {
        return (float) (surface.getWidth() / 2.0 + (point.longitude - camera.target.longitude) / degreesPerPixel());
    }

    float screenY(LatLng point) {
        return (float) (surface.getHeight() / 2.0
                - (point.latitude - camera.target.latitude) / (degreesPerPixel() * latitudeScale()));
    }

    private Marker markerAt(float x, float y) {
        // A marker is hit within a 24 dp circle round its point, not by its icon as in the
        // library.
        float reach = 24 * surface.getResources().getDisplayMetrics().density;
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Object overlay = overlays.get(i);
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                if (Math.hypot(screenX(marker.getPosition()) - x, screenY(marker.getPosition()) - y) <= reach) {
                    return marker;
                }
            }
        }
        return null;
    }

    private void tap(float x, float y) {
        Marker marker = markerAt(x, y);
        if (marker != null) {
            // A tap on the marker of an open window counts as an info window click; the library
            // fires that listener for taps on the window itself, which here go to the map-click
            // path once they are more than 24 dp from the marker.
            if (marker.isInfoWindowShown() && infoWindowClickListener != null) {
                infoWindowClickListener.onInfoWindowClick(marker);
            } else if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                // The camera stays put here, while the library's default click also centres the
                // map on the marker.
                if (marker.getTitle() != null || infoWindowAdapter != null) {
                    marker.showInfoWindow();
                }
            }
            return;
        }
        for (Object overlay : new ArrayList<>(overlays)) {
            if (overlay instanceof Marker && ((Marker) overlay).isInfoWindowShown()) {
                ((Marker) overlay).hideInfoWindow();
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    final class Surface extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final WeakHashMap<Marker, View> infoViews = new WeakHashMap<>();
        private final int touchSlop;
        private float downX, downY;
        private Marker pressed;
        private boolean moved, dragging;

        Surface(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int[] backgrounds = {Color.LTGRAY, Color.rgb(242, 239, 233), Color.rgb(46, 74, 46),
                    Color.rgb(221, 231, 201), Color.rgb(46, 74, 46)};
            canvas.drawColor(backgrounds[mapType >= 0 && mapType < 5 ? mapType : 1]);
            float density = getResources().getDisplayMetrics().density;
            for (Object overlay : overlays) {
                if (overlay instanceof Polygon) {
                    Polygon polygon = (Polygon) overlay;
                    Path path = path(polygon.getPoints(), true);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(polygon.getFillColor());
                    canvas.drawPath(path, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(polygon.getStrokeWidth());
                    paint.setColor(polygon.getStrokeColor());
                    if (polygon.getStrokeWidth() > 0) {
                        canvas.drawPath(path, paint);
                    }
                } else if (overlay instanceof Polyline) {
                    Polyline polyline = (Polyline) overlay;
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(polyline.getWidth());
                    paint.setColor(polyline.getColor());
                    canvas.drawPath(path(polyline.getPoints(), false), paint);
                }
            }
            for (Object overlay : overlays) {
                if (overlay instanceof Marker) {
                    Marker marker = (Marker) overlay;
                    float x = screenX(marker.getPosition());
                    float y = screenY(marker.getPosition());
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.RED);
                    canvas.drawCircle(x, y, 8 * density, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2 * density);
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, 8 * density, paint);
                    drawInfoWindow(canvas, marker, x, y - 10 * density);
                }
            }
        }

        private void drawInfoWindow(Canvas canvas, Marker marker, float x, float bottom) {
            if (!marker.isInfoWindowShown()) {
                infoViews.remove(marker);
                return;
            }
            View view = infoViews.get(marker);
            if (view == null) {
                if (infoWindowAdapter != null) {
                    view = infoWindowAdapter.getInfoWindow(marker);
                    if (view == null) {
                        // The contents are drawn bare, whereas the library wraps them in its
                        // default window frame.
                        view = infoWindowAdapter.getInfoContents(marker);
                    }
                }
                // Shows the title only, while the library's default window also shows the snippet.
                if (view == null && marker.getTitle() != null) {
                    TextView title = new TextView(getContext());
                    title.setText(marker.getTitle());
                    title.setBackgroundColor(Color.WHITE);
                    title.setPadding(16, 8, 16, 8);
                    view = title;
                }
                if (view == null) {
                    return;
                }
                infoViews.put(marker, view);
            }
            // The view is measured and drawn on every frame, so later changes to it show; the
            // library draws a snapshot taken when the window opens.
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            canvas.save();
            canvas.translate(x - view.getMeasuredWidth() / 2f, bottom - view.getMeasuredHeight());
            view.draw(canvas);
            canvas.restore();
        }

        private Path path(List<LatLng> points, boolean close) {
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                float x = screenX(points.get(i));
                float y = screenY(points.get(i));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (close) {
                path.close();
            }
            return path;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    pressed = markerAt(downX, downY);
                    moved = false;
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Dragging starts once the finger moves past the touch slop, while the library
                    // starts it only after a long press.
                    if (Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                        moved = true;
                    }
                    if (moved && pressed != null && pressed.isDraggable()) {
                        if (!dragging) {
                            dragging = true;
                            if (markerDragListener != null) {
                                markerDragListener.onMarkerDragStart(pressed);
                            }
                        }
                        pressed.setPosition(fromScreen(event.getX(), event.getY()));
                        if (markerDragListener != null) {
                            markerDragListener.onMarkerDrag(pressed);
                        }
                    }
                    // Other moves do nothing: there is no panning or zooming gesture, unlike the
                    // library's map.
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        if (markerDragListener != null) {
                            markerDragListener.onMarkerDragEnd(pressed);
                        }
                    } else if (!moved) {
                        performClick();
                        tap(event.getX(), event.getY());
                    }
                    pressed = null;
                    dragging = false;
                    return true;
                default:
                    return true;
            }
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }
}
