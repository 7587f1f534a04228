/*
 * Event with no fields; MainActivity posts it when a key is pressed while locked on tab 0.
 */
package android.gira.shiyan.event;

public class ClearEvent {
}
