/*
 * Fixes ApiResponse's type argument to a single ScenicOrder, adding no members.
 */
package android.gira.shiyan.model;

/**
 * Holds one ScenicOrder rather than a list, unlike ScenicOrderListResponse.
 */
public class ScenicOrderResponse extends ApiResponse<ScenicOrder> {
}
