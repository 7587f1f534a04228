/*
 * Getters only; lat and lng are text and must be parsed before they are used as map coordinates.
 */
package android.gira.shiyan.model;

import java.util.List;

/**
 * A village as listed and shown on the map. Coordinates are text, and photos is null until set.
 */
public class Village extends BaseModel {
    private String addr;
    private String id;
    private String lat;
    private String lng;
    private String name;
    /**
     * photoBanner is one text value, apart from the photos list; a missing photos list stays null
     * rather than empty, so callers check it before iterating.
     */
    private String photoBanner;
    private List<PhotoItem> photos;

    public String getAddr() {
        return addr;
    }

    public String getId() {
        return id;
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

    public String getPhotoBanner() {
        return photoBanner;
    }

    public List<PhotoItem> getPhotos() {
        return photos;
    }
}
