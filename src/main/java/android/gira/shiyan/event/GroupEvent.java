/*
 * Event wrapping one GroupResponse, stored by the constructor, with no getter.
 */
package android.gira.shiyan.event;

import android.gira.shiyan.model.GroupResponse;

public class GroupEvent {

    private GroupResponse group;

    public GroupEvent(GroupResponse item) {
        group = item;
    }

}
