/*
 * Carries a chosen place from the search screen to its listener. There are no setters, so name,
 * lat, lng and success keep the values given to the constructor, and the coordinates stay text as
 * passed.
 */
package android.gira.shiyan.item;

/**
 * A destination chosen in the search screen: its name and position, and whether the search was
 * opened from the main map (the success flag, as in the route events).
 */
public class ItemEvent {

    private String name;

    private String lat;

    private String lng;

    private boolean success;

    public ItemEvent(String name, String lat, String lng, boolean success) {
        this.name = name;
        this.lat = lat;
        this.lng = lng;
        this.success = success;
    }

    public String getName() {
        return name;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public boolean isSuccess() {
        return success;
    }
}
