/*
 * Holds three counters, for ticket, hotel and food, each a Category whose only value is the allnum
 * string.
 */
package android.gira.shiyan.item;

import android.gira.shiyan.model.BaseModel;

public class ItemSummary extends BaseModel {

    private Category ticket;
    private Category hotel;
    private Category food;

    public Category getFood() {
        return food;
    }

    public Category getHotel() {
        return hotel;
    }

    public Category getTicket() {
        return ticket;
    }

    public void setFood(Category food) {
        this.food = food;
    }

    public void setHotel(Category hotel) {
        this.hotel = hotel;
    }

    public void setTicket(Category ticket) {
        this.ticket = ticket;
    }

    /**
     * Category is an inner, non-static class, so creating one in Java code needs an enclosing
     * ItemSummary instance.
     */
    public class Category extends BaseModel{
        /**
         * Kept as text; nothing here parses it as a number.
         */
        private String allnum;

        public String getAllnum() {
            return allnum;
        }

        public void setAllnum(String allnum) {
            this.allnum = allnum;
        }
    }

}
