/*
 * Holds an alias, a name and a contentid for one content item; its toString yields the name, so
 * string conversion shows that name.
 */
package android.gira.shiyan.model;

public class ContentAlias  extends BaseModel {
    private String alias;
    private String contentid;
    private String name;

    public String getAlias() {
        return alias;
    }

    public String getContentid() {
        return contentid;
    }

    public String getName() {
        return name;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns name alone, or null if it is unset, instead of the default class-and-hash text.
     */
    @Override
    public String toString() {
        return name;
    }
}
