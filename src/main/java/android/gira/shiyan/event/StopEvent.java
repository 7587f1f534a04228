/*
 * Fieldless event; subscribers act on its type alone.
 */
package android.gira.shiyan.event;

public class StopEvent {
}
