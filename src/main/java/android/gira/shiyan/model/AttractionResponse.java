/*
 * Fixes ApiResponse's type argument to a single Attraction, adding no members.
 */
package android.gira.shiyan.model;

/**
 * Holds one Attraction rather than a list, unlike AttractionListResponse.
 */
public class AttractionResponse extends ApiResponse<Attraction> {
}
