/*
 * Getters only: the four values are parsed from the reply, and lat and lng stay strings, so a
 * caller converts them first, e.g. with Double.valueOf.
 */
package android.gira.shiyan.model;

/**
 * A nearby service place, such as a petrol station, toilet or car park. Coordinates are text and
 * must parse as numbers before use.
 */
public class OtherDataInfo extends BaseModel {
    private String address;
    private String lat;
    private String lng;
    private String name;

    public String getAddress() {
        return address;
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
