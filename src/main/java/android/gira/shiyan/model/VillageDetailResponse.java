/*
 * Concrete ApiResponse whose payload type is a single VillageDetail.
 */
package android.gira.shiyan.model;

public class VillageDetailResponse extends ApiResponse<VillageDetail> {
}
