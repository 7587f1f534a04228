/*
 * Concrete ApiResponse whose payload type is fixed to SuggestionCategory.
 */
package android.gira.shiyan.model;

public class SuggestionCategoryResponse extends ApiResponse<SuggestionCategory> {
}
