/*
 * Concrete ApiResponse whose payload type is a list of TimeSlot.
 */
package android.gira.shiyan.model;

import java.util.List;

public class TimeSlotListResponse extends ApiResponse<List<TimeSlot>> {
}
