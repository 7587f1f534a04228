/*
 * Groups a ScenicDetail, a Hotel and an Attraction stored as food. The only constructor takes all
 * three, so there is no no-argument constructor. Nothing checks for null, and setters can replace
 * any part later.
 */
package android.gira.shiyan.model;

public class ScenicBundle extends BaseModel {

    private ScenicDetail scenery;
    private Hotel hotel;
    private Attraction food;

    public ScenicBundle(ScenicDetail scenery, Hotel hotel, Attraction food) {
        this.scenery = scenery;
        this.hotel = hotel;
        this.food = food;
    }

    public Attraction getFood() {
        return food;
    }

    public Hotel getHotel() {
        return hotel;
    }

    public ScenicDetail getScenery() {
        return scenery;
    }

    public void setFood(Attraction food) {
        this.food = food;
    }

    public void setHotel(Hotel hotel) {
        this.hotel = hotel;
    }

    public void setScenery(ScenicDetail scenery) {
        this.scenery = scenery;
    }

}
