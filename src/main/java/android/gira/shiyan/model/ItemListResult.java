/*
 * Binds ApiResponse's type argument to List<AirportInfo> as a named, non-generic subclass.
 */
package android.gira.shiyan.model;

import java.util.List;

public class ItemListResult extends ApiResponse<List<AirportInfo>> {
}
