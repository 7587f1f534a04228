/*
 * Event that wraps one DetailData object, set in the constructor and read by getDetail.
 */
package android.gira.shiyan.event;

import android.gira.shiyan.model.DetailData;

public class DetailEvent {

    private DetailData detail;

    public DetailEvent(DetailData detailData) {
        this.detail = detailData;
    }

    public DetailData getDetail() {
        return detail;
    }
}
