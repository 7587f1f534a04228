/*
 * Concrete ApiResponse whose payload type is fixed to ItemSummary.
 */
package android.gira.shiyan.item;

import android.gira.shiyan.model.ApiResponse;

public class ItemSummaryResponse extends ApiResponse<ItemSummary>{
}
