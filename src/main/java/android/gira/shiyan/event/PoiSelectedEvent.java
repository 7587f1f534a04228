/*
 * Carries a picked place's latitude, longitude and name as plain strings. They are set once in the
 * constructor and only read afterwards.
 */
package android.gira.shiyan.event;

/**
 * A place picked from the map's place search: its latitude, longitude and name.
 */
public class PoiSelectedEvent {

    private String lat;

    private String lng;

    private String name;

    /**
     * The coordinates are passed through as text and are not parsed or checked.
     */
    public PoiSelectedEvent(String lat, String lng, String name) {
        this.lat = lat;
        this.lng = lng;
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }
}
