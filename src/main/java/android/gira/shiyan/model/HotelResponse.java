/*
 * Fixes ApiResponse's type argument to a single Hotel, adding no members.
 */
package android.gira.shiyan.model;

/**
 * Holds one Hotel rather than a list, unlike HotelListResponse.
 */
public class HotelResponse extends ApiResponse<Hotel> {
}
