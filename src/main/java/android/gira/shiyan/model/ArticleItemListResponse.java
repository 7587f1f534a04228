/*
 * Fixes ApiResponse's type argument to a list of ArticleItem, adding no members.
 */
package android.gira.shiyan.model;

import java.util.List;

/**
 * Declares no fields or methods, so everything comes from ApiResponse.
 */
public class ArticleItemListResponse extends ApiResponse<List<ArticleItem>> {
}
