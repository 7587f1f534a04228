/*
 * There are no getters: the fields are read only when the object is serialized, so their names
 * become the JSON keys.
 */
package android.gira.shiyan.model;

/**
 * What a nearby list leaves out: the kind and id of the place it is shown for. Sent as JSON.
 */
public class FilterParam extends BaseModel {

    private String type;
    private String id;

    public FilterParam(String type, String id) {
        this.type = type;
        this.id = id;
    }
}
