/*
 * One-method callback that hands a value of type T to a receiver.
 */
package android.gira.shiyan.request;

public interface Listener<T> {
    void accept(T value);
}
