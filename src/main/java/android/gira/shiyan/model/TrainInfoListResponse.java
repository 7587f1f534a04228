/*
 * Concrete ApiResponse whose payload type is a list of TrainInfo.
 */
package android.gira.shiyan.model;

import java.util.List;

public class TrainInfoListResponse extends ApiResponse<List<TrainInfo>> {
}
