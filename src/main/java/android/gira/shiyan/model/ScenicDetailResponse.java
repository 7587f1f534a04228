/*
 * Fixes ApiResponse's type argument to a single ScenicDetail, adding no members.
 */
package android.gira.shiyan.model;

/**
 * Holds one ScenicDetail rather than a list, unlike ScenicDetailListResponse.
 */
public class ScenicDetailResponse extends ApiResponse<ScenicDetail>{
}
