/*
 * Serializable record of one destination: a string id, an int ispublic value, coordinates as
 * doubles, a banner photo string and a title.
 */
package android.gira.shiyan.model;

public class Destination extends BaseModel {

    private String id;
    private int ispublic;
    /**
     * Both coordinates default to 0.0 when never set, so an unset point cannot be told apart from
     * a real zero value.
     */
    private double lat;
    private double lng;
    private String photoBanner;
    private String title;

    public String getId() {
        return id;
    }

    public int getIspublic() {
        return ispublic;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPhotoBanner() {
        return photoBanner;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIspublic(int ispublic) {
        this.ispublic = ispublic;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setPhotoBanner(String photoBanner) {
        this.photoBanner = photoBanner;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
