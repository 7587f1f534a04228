/*
 * Serializable container of seven lists grouped by kind. jyz, gc and tcc hold OtherDataInfo,
 * scenery holds ScenicDetail, food holds Attraction, and hotel and homestay both hold Hotel. Lists
 * are stored and returned as given, with no copies or defaults, so an unset list is null rather
 * than empty and callers must check before iterating.
 */
package android.gira.shiyan.model;

import java.util.List;

public class ServiceCategories extends BaseModel{

    private List<OtherDataInfo> jyz;
    private List<OtherDataInfo> gc;
    private List<OtherDataInfo> tcc;
    private List<ScenicDetail> scenery;
    private List<Attraction> food;
    /**
     * homestay and hotel share the Hotel type, so an item's kind is known only from the list it
     * came from.
     */
    private List<Hotel> homestay;
    private List<Hotel> hotel;

    public List<Attraction> getFood() {
        return food;
    }

    public List<OtherDataInfo> getGc() {
        return gc;
    }

    public List<Hotel> getHomestay() {
        return homestay;
    }

    public List<Hotel> getHotel() {
        return hotel;
    }

    public List<OtherDataInfo> getJyz() {
        return jyz;
    }

    public List<ScenicDetail> getScenery() {
        return scenery;
    }

    public List<OtherDataInfo> getTcc() {
        return tcc;
    }

    public void setFood(List<Attraction> food) {
        this.food = food;
    }

    public void setGc(List<OtherDataInfo> gc) {
        this.gc = gc;
    }

    public void setHomestay(List<Hotel> homestay) {
        this.homestay = homestay;
    }

    public void setHotel(List<Hotel> hotel) {
        this.hotel = hotel;
    }

    public void setJyz(List<OtherDataInfo> jyz) {
        this.jyz = jyz;
    }

    public void setScenery(List<ScenicDetail> scenery) {
        this.scenery = scenery;
    }

    public void setTcc(List<OtherDataInfo> tcc) {
        this.tcc = tcc;
    }

}
