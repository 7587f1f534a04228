/*
 * Concrete ApiResponse whose payload type is a plain String.
 */
package android.gira.shiyan.model;

public class StringResponse extends ApiResponse<String> {
}
