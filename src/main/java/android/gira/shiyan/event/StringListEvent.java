/*
 * Event carrying either a list of strings or a single string; each constructor sets one field, so
 * the other getter returns null.
 */
package android.gira.shiyan.event;

import java.util.List;

public class StringListEvent {

    private List<String> names;
    private String name;

    public StringListEvent(List<String> names) {
        this.names = names;
    }

    public StringListEvent(String name) {
        this.name = name;
    }

    public List<String> getNames() {
        return names;
    }

    public String getName() {
        return name;
    }
}
