package android.gira.shiyan.model;

/**
 * Fixes ApiResponse's payload type to a single Province, as carried by GroupEvent.
 */
public class GroupResponse extends ApiResponse<Province> {
}
