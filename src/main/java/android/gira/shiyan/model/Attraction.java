/*
 * Mutable holder for one attraction record. Every value sits in a private field that stays null
 * until its setter runs, and each getter returns that field unchanged. Nothing here validates,
 * parses or copies input, so coordinates, prices and phone numbers arrive and leave as plain text,
 * and callers must convert them themselves. The only collection field holds PhotoItem entries by
 * reference.
 */
package android.gira.shiyan.model;

import java.util.List;

public class Attraction extends BaseModel {
    private String address;
    private String boxnum;
    private String contentid;
    private String id;
    private String image;
    private String intro;
    /**
     * Latitude is kept as a String, not a number, so any distance or map code must parse it and
     * handle null or non-numeric text itself.
     */
    private String lat;
    private String lng;
    private String name;
    private String opentime;
    private String parking;
    /**
     * List of PhotoItem that stays null until setPhotolist is called, so callers should check for
     * null before iterating.
     */
    private List<PhotoItem> photolist;
    /**
     * Price is kept as text, so it can't be summed or compared numerically without parsing.
     */
    private String price;
    private String range;
    private String reason;
    private String tel;
    private String thumb;
    private String traffic;
    private String url;

    public String getAddress() {
        return address;
    }

    public String getBoxnum() {
        return boxnum;
    }

    public String getContentid() {
        return contentid;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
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

    public String getOpentime() {
        return opentime;
    }

    public String getParking() {
        return parking;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this object's list.
     */
    public List<PhotoItem> getPhotolist() {
        return photolist;
    }

    public String getPrice() {
        return price;
    }

    public String getRange() {
        return range;
    }

    public String getReason() {
        return reason;
    }

    public String getTel() {
        return tel;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTraffic() {
        return traffic;
    }

    public String getUrl() {
        return url;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBoxnum(String boxnum) {
        this.boxnum = boxnum;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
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

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public void setParking(String parking) {
        this.parking = parking;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here; passing null clears the photos.
     */
    public void setPhotolist(List<PhotoItem> photolist) {
        this.photolist = photolist;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
