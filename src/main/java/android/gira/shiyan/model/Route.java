/*
 * Holds a start point and a destination, each as a name plus latitude and longitude strings, with
 * a getter and setter for each value.
 */
package android.gira.shiyan.model;

public class Route extends BaseModel {

    /**
     * currentLat : 当前纬度
     * currentLng : 当前经度
     * currentName : 当前位置名称
     * goLat : 目的地纬度
     * goLng : 目的地经度
     * goName : 目的地名称
     */

    private String currentLat;
    /**
     * Coordinates stay text here; parse them before routing or distance math, and expect null for
     * any value not yet set.
     */
    private String currentLng;
    private String currentName;
    private String goLat;
    private String goLng;
    private String goName;

    public String getCurrentLat() {
        return currentLat;
    }

    public String getCurrentLng() {
        return currentLng;
    }

    public String getCurrentName() {
        return currentName;
    }

    public String getGoLat() {
        return goLat;
    }

    public String getGoLng() {
        return goLng;
    }

    public String getGoName() {
        return goName;
    }

    /**
     * No check is made that the current and destination points differ.
     */
    public void setCurrentLat(String currentLat) {
        this.currentLat = currentLat;
    }

    public void setCurrentLng(String currentLng) {
        this.currentLng = currentLng;
    }

    public void setCurrentName(String currentName) {
        this.currentName = currentName;
    }

    /**
     * Stored as given, with no check against the range of valid latitudes.
     */
    public void setGoLat(String goLat) {
        this.goLat = goLat;
    }

    public void setGoLng(String goLng) {
        this.goLng = goLng;
    }

    public void setGoName(String goName) {
        this.goName = goName;
    }
}
