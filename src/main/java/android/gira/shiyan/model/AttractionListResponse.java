/*
 * Fixes ApiResponse's type argument to a list of Attraction, adding no members.
 */
package android.gira.shiyan.model;

import java.util.List;

/**
 * Declares no fields or methods, so everything comes from ApiResponse.
 */
public class AttractionListResponse extends ApiResponse<List<Attraction>> {
}
