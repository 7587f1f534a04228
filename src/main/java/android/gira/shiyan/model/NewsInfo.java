/*
 * Getters only. One type serves both list entries and full articles, so content, like any field a
 * reply leaves out, may be null and must be checked before it is rendered.
 */
package android.gira.shiyan.model;

/**
 * One news entry of a list, or an article with its HTML content. inputtime and readpoint are plain
 * text, shown as they come.
 */
public class NewsInfo extends BaseModel {
    private String id;
    private String inputtime;
    private String readpoint;
    private String thumb;
    private String title;
    private String content;

    public String getId() {
        return id;
    }

    public String getInputtime() {
        return inputtime;
    }

    public String getReadpoint() {
        return readpoint;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
