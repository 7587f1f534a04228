/*
 * Plain serializable record of eleven String fields, each with a matching getter and setter and
 * nothing else: no parsing, defaults or checks. Values are stored as given, so a null or malformed
 * airport_price or airport_starttime reaches callers unchanged. Any sorting or arithmetic on these
 * values needs parsing first.
 */
package android.gira.shiyan.model;

public class AirportInfo extends BaseModel {

    private String airport_company;
    private String airport_end;
    private String airport_endcity;
    private String airport_endtime;
    private String airport_flight;
    /**
     * The id is a String, so comparisons need equals rather than ==.
     */
    private String airport_id;
    private String airport_number;
    /**
     * Kept as text, not a number, so it compares character by character; e.g. "1200" sorts before
     * "580".
     */
    private String airport_price;
    private String airport_start;
    private String airport_startcity;
    /**
     * The times are strings too, so their order depends on the text format, not on a time type.
     */
    private String airport_starttime;

    public String getAirport_company() {
        return airport_company;
    }

    public String getAirport_end() {
        return airport_end;
    }

    public String getAirport_endcity() {
        return airport_endcity;
    }

    public String getAirport_endtime() {
        return airport_endtime;
    }

    public String getAirport_flight() {
        return airport_flight;
    }

    public String getAirport_id() {
        return airport_id;
    }

    public String getAirport_number() {
        return airport_number;
    }

    public String getAirport_price() {
        return airport_price;
    }

    public String getAirport_start() {
        return airport_start;
    }

    public String getAirport_startcity() {
        return airport_startcity;
    }

    public String getAirport_starttime() {
        return airport_starttime;
    }

    public void setAirport_company(String airport_company) {
        this.airport_company = airport_company;
    }

    public void setAirport_end(String airport_end) {
        this.airport_end = airport_end;
    }

    public void setAirport_endcity(String airport_endcity) {
        this.airport_endcity = airport_endcity;
    }

    public void setAirport_endtime(String airport_endtime) {
        this.airport_endtime = airport_endtime;
    }

    public void setAirport_flight(String airport_flight) {
        this.airport_flight = airport_flight;
    }

    public void setAirport_id(String airport_id) {
        this.airport_id = airport_id;
    }

    public void setAirport_number(String airport_number) {
        this.airport_number = airport_number;
    }

    public void setAirport_price(String airport_price) {
        this.airport_price = airport_price;
    }

    public void setAirport_start(String airport_start) {
        this.airport_start = airport_start;
    }

    public void setAirport_startcity(String airport_startcity) {
        this.airport_startcity = airport_startcity;
    }

    public void setAirport_starttime(String airport_starttime) {
        this.airport_starttime = airport_starttime;
    }

}
