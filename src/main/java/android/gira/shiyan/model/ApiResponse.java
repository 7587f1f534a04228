/*
 * The fields have only getters, so they get their values by reflection when a reply is parsed; a
 * reply without data leaves data null, which callers check.
 */
package android.gira.shiyan.model;

/**
 * Common envelope of every server reply. code 200 means success, retinfo carries the error text
 * otherwise, and data holds the payload of type T. Subclasses fix T so Gson can read it.
 */
public class ApiResponse<T> extends BaseModel {
    private int code;
    private T data;
    private String retinfo;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getRetinfo() {
        return retinfo;
    }
}
