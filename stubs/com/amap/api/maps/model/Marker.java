package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.AMap;

/**
 * Stand-in for a marker on AMap's map (the map engine can't be had here): what it was added with,
 * the object attached to it, and its info window, which the map's InfoWindowAdapter builds.
 */
public class Marker {

    private final AMap map;
    private final MarkerOptions options;
    private boolean visible;
    private Object object;
    private View infoWindow;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
        this.visible = options.isVisible();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void remove() {
        hideInfoWindow();
        map.getMarkers().remove(this);
    }

    /** Builds the window with the map's adapter: getInfoWindow, else getInfoContents. */
    public void showInfoWindow() {
        AMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        View view = null;
        if (adapter != null) {
            view = adapter.getInfoWindow(this);
            if (view == null) {
                view = adapter.getInfoContents(this);
            }
        }
        // Kept only, never drawn, unlike AMap, which shows it above the marker.
        infoWindow = view;
        map.onInfoWindowShown(this);
    }

    public void hideInfoWindow() {
        infoWindow = null;
        map.onInfoWindowShown(null);
    }

    public boolean isInfoWindowShown() {
        return map.getShownInfoWindowMarker() == this;
    }

    /** The view the adapter built for the shown window, or null for the default window. */
    public View getInfoWindow() {
        return infoWindow;
    }
}
