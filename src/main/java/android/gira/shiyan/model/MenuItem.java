/*
 * Getters only, so each tile's values are the ones parsed from the reply; a field the reply leaves
 * out stays null.
 */
package android.gira.shiyan.model;

/**
 * One entry of the home menu. type is a short code such as "ly" or "jd" that picks the screen to
 * open; image and name are shown on the tile.
 */
public class MenuItem extends BaseModel {
    private String image;
    private String name;
    private String type;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
