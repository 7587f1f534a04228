/*
 * Concrete ApiResponse whose payload type is a list of TravelDetail.
 */
package android.gira.shiyan.model;

import java.util.List;

public class TravelDetailListResponse extends ApiResponse<List<TravelDetail>> {
}
