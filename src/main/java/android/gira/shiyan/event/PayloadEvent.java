package android.gira.shiyan.event;

import android.gira.shiyan.model.AirportInfo;

/**
 * Wraps one AirportInfo, assigned only in the constructor.
 */
public class PayloadEvent {

    private AirportInfo payload;

    public PayloadEvent(AirportInfo airportInfo) {
        payload = airportInfo;
    }

    public AirportInfo getPayload() {
        return payload;
    }
}
