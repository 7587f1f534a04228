/*
 * Mutable holder for one hotel record: text fields plus two lists, photos and rooms. Fields start
 * null, and each setter stores its argument unchanged with no parsing, validation or copying, so
 * coordinates and price stay as text for callers to convert.
 */
package android.gira.shiyan.model;

import java.util.List;

public class Hotel extends BaseModel {
    private String address;
    private String contentid;
    private String facilities;
    private String features;
    private String id;
    private String intro;
    /**
     * Latitude as text; pair it with lng and parse both before using them as coordinates.
     */
    private String lat;
    private String lng;
    private String name;
    /**
     * Photo entries, null until set; the getter and setter share the same list reference instead
     * of copying it.
     */
    private List<PhotoItem> photolist;
    /**
     * Price as text, so no numeric comparison or rounding happens here.
     */
    private String price;
    private String range;
    /**
     * RoomInfo entries, null until setRooms runs; like photolist, this list is stored and returned
     * by reference.
     */
    private List<RoomInfo> rooms;
    private String tag;
    private String tel;
    private String thumb;

    public String getAddress() {
        return address;
    }

    public String getContentid() {
        return contentid;
    }

    public String getFacilities() {
        return facilities;
    }

    public String getFeatures() {
        return features;
    }

    public String getId() {
        return id;
    }

    public String getIntro() {
        return intro;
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

    public List<PhotoItem> getPhotolist() {
        return photolist;
    }

    public String getPrice() {
        return price;
    }

    public String getRange() {
        return range;
    }

    /**
     * Returns the live list, so edits made through it change this hotel's rooms; null when never
     * set.
     */
    public List<RoomInfo> getRooms() {
        return rooms;
    }

    public String getTag() {
        return tag;
    }

    public String getTel() {
        return tel;
    }

    public String getThumb() {
        return thumb;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public void setFacilities(String facilities) {
        this.facilities = facilities;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotolist(List<PhotoItem> photolist) {
        this.photolist = photolist;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setRooms(List<RoomInfo> rooms) {
        this.rooms = rooms;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
