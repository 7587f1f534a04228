/*
 * Event carrying one query string, stored exactly as given.
 */
package android.gira.shiyan.event;

public class QueryEvent {

    private String query;

    public QueryEvent(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
