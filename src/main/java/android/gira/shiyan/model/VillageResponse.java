/*
 * Concrete ApiResponse whose payload type is a single Village.
 */
package android.gira.shiyan.model;

public class VillageResponse extends ApiResponse<Village> {
}
