/*
 * Event that carries a single AirportInfo object, fixed in the constructor and read through
 * getAirportInfo.
 */
package android.gira.shiyan.event;

import android.gira.shiyan.model.AirportInfo;

public class PayloadEvent {

    private AirportInfo airportInfo;

    public PayloadEvent(AirportInfo airportInfo) {
        this.airportInfo = airportInfo;
    }

    public AirportInfo getAirportInfo() {
        return airportInfo;
    }
}
