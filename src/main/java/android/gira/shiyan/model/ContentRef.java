/*
 * Pairs a contentid with a name; toString returns only the name, or null if it is unset, so string
 * conversion of the object shows that name.
 */
package android.gira.shiyan.model;

public class ContentRef extends BaseModel {

    private String contentid;
    private String name;

    public String getContentid() {
        return contentid;
    }

    public String getName() {
        return name;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
