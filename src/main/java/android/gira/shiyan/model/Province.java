/*
 * Mutable holder for a province record: text fields, a list of PhotoItem and a list of tag
 * strings. Setters store values as given and getters return them unchanged, so both lists are
 * shared by reference and coordinates stay as text.
 */
package android.gira.shiyan.model;

import java.util.List;

public class Province extends BaseModel {
    private String bestdays;
    private String bestseason;
    private String content;
    private String id;
    private String intro;
    /**
     * Latitude as text, like lng; callers parse both and must allow for null.
     */
    private String lat;
    private String lng;
    private String photoBanner;
    /**
     * Photo entries, null until setPhotos runs; getPhotos hands back this same list, not a copy.
     */
    private List<PhotoItem> photos;
    private String range;
    /**
     * Tags as plain strings, stored by reference and null until set.
     */
    private List<String> tags;
    private String title;
    /**
     * The field keeps its underscore name, and its accessors follow it as getVideo_url and
     * setVideo_url.
     */
    private String video_url;

    public String getBestdays() {
        return bestdays;
    }

    public String getBestseason() {
        return bestseason;
    }

    public String getContent() {
        return content;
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

    public String getPhotoBanner() {
        return photoBanner;
    }

    public List<PhotoItem> getPhotos() {
        return photos;
    }

    public String getRange() {
        return range;
    }

    /**
     * Returns the stored list, so changing it changes this province's tags.
     */
    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setBestdays(String bestdays) {
        this.bestdays = bestdays;
    }

    public void setBestseason(String bestseason) {
        this.bestseason = bestseason;
    }

    public void setContent(String content) {
        this.content = content;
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

    public void setPhotoBanner(String photoBanner) {
        this.photoBanner = photoBanner;
    }

    public void setPhotos(List<PhotoItem> photos) {
        this.photos = photos;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
