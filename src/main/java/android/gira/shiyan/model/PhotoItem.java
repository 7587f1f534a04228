/*
 * Filled by parsing; FoodDetailFragment collects the getUrl of each item into its photo list.
 */
package android.gira.shiyan.model;

/**
 * One photo of a photo list. Only its url is kept, null until set.
 */
public class PhotoItem extends BaseModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
