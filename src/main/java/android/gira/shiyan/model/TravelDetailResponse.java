/*
 * Concrete ApiResponse whose payload type is a single TravelDetail.
 */
package android.gira.shiyan.model;

public class TravelDetailResponse extends ApiResponse<TravelDetail> {
}
