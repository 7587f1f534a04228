/*
 * Concrete ApiResponse whose payload type is a list of Village.
 */
package android.gira.shiyan.model;

import java.util.List;

public class VillageListResponse extends ApiResponse<List<Village>> {
}
