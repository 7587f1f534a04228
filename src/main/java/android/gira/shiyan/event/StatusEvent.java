/*
 * Event reporting an outcome as a success flag, a message and an int state code, all set together
 * in the constructor and read back through three getters.
 */
package android.gira.shiyan.event;

public class StatusEvent {

    private boolean success;

    private String message;

    private int code;

    public StatusEvent(boolean success, String message, int stateCode) {
        this.success = success;
        this.message = message;
        this.code = stateCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
