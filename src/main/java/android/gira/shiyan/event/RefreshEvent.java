/*
 * Fieldless event; subscribers react to its type alone.
 */
package android.gira.shiyan.event;

public class RefreshEvent {
}
