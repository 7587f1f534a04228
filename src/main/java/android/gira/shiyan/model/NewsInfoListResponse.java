/*
 * Concrete ApiResponse whose payload type is a list of NewsInfo.
 */
package android.gira.shiyan.model;

import java.util.List;

public class NewsInfoListResponse extends ApiResponse<List<NewsInfo>> {
}
