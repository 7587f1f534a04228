package android.gira.shiyan.model;

/**
 * Payload of SuggestionCategoryResponse. No field of it is read yet.
 */
public class SuggestionCategory extends BaseModel {
}
