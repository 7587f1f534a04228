/*
 * Getters only: each field keeps the text parsed from the reply and is null when the reply leaves
 * it out.
 */
package android.gira.shiyan.model;

/**
 * A banner article: img is the picture address and url the page it opens. All fields are text.
 */
public class ArticleItem extends BaseModel {
    private String img;
    private String title;
    private String url;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
