// Stand-in for Google Play services' maps: GoogleMap, the map a SupportMapFragment shows.
package com.google.android.gms.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the markers, circles and polylines added to it until they are removed or cleared, the map
 * type, the camera, the listeners and the info window adapter. Its view (made for
 * SupportMapFragment) is a plain coloured area showing the open info window. A tap or a long
 * press on it is turned into the LatLng under the finger from the camera's target and zoom
 * (web-mercator over 256 dp tiles; the tilt is ignored); a tap on a visible marker's icon is a
 * marker click instead.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    /**
     * Returning false lets the map do its default: centre the camera on the marker and open its
     * info window.
     */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /**
     * getInfoWindow gives the whole window. When it gives null, getInfoContents gives what goes
     * inside the default frame; when that is null too, the frame shows the marker's title.
     */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /** Marker ids are unique in the process. */
    private static int nextMarkerId;

    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final UiSettings uiSettings = new UiSettings();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0);
    private boolean myLocationEnabled;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    /** The area shown by the fragment; null until the fragment makes it. */
    private FrameLayout view;
    /** The open info window and its marker; null when none is open. */
    private View infoWindow;
    private Marker infoWindowMarker;

    private final Marker.Owner markerOwner = new Marker.Owner() {
        @Override
        public void remove(Marker marker) {
            hideInfoWindow(marker);
            markers.remove(marker);
        }

        @Override
        public void showInfoWindow(Marker marker) {
            GoogleMap.this.showInfoWindow(marker);
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (marker == infoWindowMarker) {
                closeInfoWindow();
            }
        }
    };

    GoogleMap() {
    }

    /**
     * Makes the map's area; called each time the fragment's view is made. An open info window
     * moves to the new area.
     */
    View createView(Context context) {
        view = new FrameLayout(context);
        view.setBackgroundColor(areaColor());
        view.setOnTouchListener(new TouchHandler());
        if (infoWindow != null) {
            placeInfoWindow();
        }
        return view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options, markerOwner);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles);
        circles.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    /**
     * Removes every marker, circle and polyline, and closes the info window.
     */
    public void clear() {
        closeInfoWindow();
        markers.clear();
        circles.clear();
        polylines.clear();
    }

    /** @return the markers on the map, oldest first. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** @return the circles on the map, oldest first. */
    public List<Circle> getCircles() {
        return Collections.unmodifiableList(circles);
    }

    /** @return the polylines on the map, oldest first. */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        if (view != null) {
            view.setBackgroundColor(areaColor());
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
    }

    /**
     * Sets the camera at once, then tells the callback (when given) that it finished.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        camera = update.applyTo(camera);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.onInfoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        this.onMapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    /**
     * Null brings back the default window, which shows the marker's title.
     */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    /** Light for the normal map, dark for the hybrid (satellite) one. */
    private int areaColor() {
        return mapType == MAP_TYPE_HYBRID ? Color.rgb(0x3b, 0x4a, 0x35) : Color.rgb(0xe8, 0xe4, 0xd8);
    }

    /**
     * Opens the marker's info window in place of any other. A marker without a title has none
     * unless the adapter gives a view.
     */
    private void showInfoWindow(final Marker marker) {
        if (view == null || !markers.contains(marker)) {
            return;
        }
        closeInfoWindow();
        Context context = view.getContext();
        View content = null;
        boolean whole = false;
        if (infoWindowAdapter != null) {
            content = infoWindowAdapter.getInfoWindow(marker);
            whole = content != null;
            if (content == null) {
                content = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (content == null && marker.getTitle() != null) {
            TextView title = new TextView(context);
            title.setText(marker.getTitle());
            title.setTextColor(Color.BLACK);
            content = title;
        }
        if (content == null) {
            return;
        }
        // An adapter may hand out the same view each time, still inside an earlier window.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        // The whole window is one click target, as on a real map.
        FrameLayout window = new FrameLayout(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                return true;
            }
        };
        if (!whole) {
            int padding = Math.round(8 * density());
            window.setBackgroundColor(Color.WHITE);
            window.setPadding(padding, padding, padding, padding);
        }
        window.addView(content);
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        infoWindow = window;
        infoWindowMarker = marker;
        placeInfoWindow();
    }

    /** Puts the open info window at the top middle of the current area. */
    private void placeInfoWindow() {
        if (infoWindow.getParent() instanceof ViewGroup) {
            ((ViewGroup) infoWindow.getParent()).removeView(infoWindow);
        }
        view.addView(infoWindow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    private void closeInfoWindow() {
        if (infoWindow != null && infoWindow.getParent() instanceof ViewGroup) {
            ((ViewGroup) infoWindow.getParent()).removeView(infoWindow);
        }
        infoWindow = null;
        infoWindowMarker = null;
    }

    /**
     * A tap on a visible marker's icon (the latest added on top) goes to the marker click
     * listener; elsewhere it closes the info window and goes to the map click listener.
     */
    private void tapAt(float x, float y) {
        Marker marker = markerAt(x, y);
        if (marker != null) {
            if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                camera = new CameraPosition(marker.getPosition(), camera.zoom, camera.tilt);
                showInfoWindow(marker);
            }
        } else {
            closeInfoWindow();
            if (onMapClickListener != null) {
                onMapClickListener.onMapClick(latLngAt(x, y));
            }
        }
    }

    private void longPressAt(float x, float y) {
        if (onMapLongClickListener != null) {
            onMapLongClickListener.onMapLongClick(latLngAt(x, y));
        }
    }

    private Marker markerAt(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (!marker.isVisible() || marker.getPosition() == null) {
                continue;
            }
            int[] size = iconSize(marker.getIcon());
            float[] point = screenPoint(marker.getPosition());
            float left = point[0] - marker.getAnchorU() * size[0];
            float top = point[1] - marker.getAnchorV() * size[1];
            if (x >= left && x <= left + size[0] && y >= top && y <= top + size[1]) {
                return marker;
            }
        }
        return null;
    }

    /**
     * Width and height in pixels of a marker's icon; 48 dp square for the default icon or a
     * drawable without a size of its own.
     */
    private int[] iconSize(BitmapDescriptor icon) {
        if (icon != null && icon.getBitmap() != null) {
            return new int[] {icon.getBitmap().getWidth(), icon.getBitmap().getHeight()};
        }
        if (icon != null && icon.getResourceId() != 0) {
            try {
                Drawable drawable = view.getContext().getDrawable(icon.getResourceId());
                if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                    return new int[] {drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()};
                }
            } catch (Resources.NotFoundException e) {
                // the default size below
            }
        }
        int side = Math.round(48 * density());
        return new int[] {side, side};
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    /** Pixels across the whole world at the camera's zoom: 2^zoom tiles of 256 dp. */
    private double worldSize() {
        return 256 * density() * Math.pow(2, camera.zoom);
    }

    /** Longitude as a fraction of the world's width, from its west edge. */
    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude as a fraction of the (square, mercator) world's height, from its north edge. */
    private static double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** The point of the area that shows latLng; the camera's target is at its centre. */
    private float[] screenPoint(LatLng latLng) {
        double size = worldSize();
        double dx = worldX(latLng.longitude) - worldX(camera.target.longitude);
        // the shorter way round the world
        if (dx > 0.5) {
            dx -= 1;
        } else if (dx < -0.5) {
            dx += 1;
        }
        double dy = worldY(latLng.latitude) - worldY(camera.target.latitude);
        return new float[] {(float) (view.getWidth() / 2.0 + dx * size), (float) (view.getHeight() / 2.0 + dy * size)};
    }

    /** The LatLng under a point of the area. */
    private LatLng latLngAt(float x, float y) {
        double size = worldSize();
        double wx = worldX(camera.target.longitude) + (x - view.getWidth() / 2.0) / size;
        double wy = worldY(camera.target.latitude) + (y - view.getHeight() / 2.0) / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(latitude, wx * 360 - 180);
    }

    /**
     * A press held for the long-press timeout (or released after it) is a long press; a shorter
     * one is a tap. Both act where the finger went down.
     */
    private final class TouchHandler implements View.OnTouchListener {
        private float downX;
        private float downY;
        private boolean longPressDone;
        private final Runnable longPress = new Runnable() {
            @Override
            public void run() {
                longPressDone = true;
                longPressAt(downX, downY);
            }
        };

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    longPressDone = false;
                    v.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                    break;
                case MotionEvent.ACTION_UP:
                    v.removeCallbacks(longPress);
                    if (!longPressDone) {
                        if (event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
                            longPressAt(downX, downY);
                        } else {
                            tapAt(downX, downY);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    v.removeCallbacks(longPress);
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
