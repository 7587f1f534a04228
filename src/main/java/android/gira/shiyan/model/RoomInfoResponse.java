/*
 * Fixes ApiResponse's type argument to a single RoomInfo, adding no members.
 */
package android.gira.shiyan.model;

/**
 * Holds one RoomInfo rather than a list, unlike RoomInfoListResponse.
 */
public class RoomInfoResponse extends ApiResponse<RoomInfo> {

}
