/*
 * Concrete ApiResponse whose payload type is a single User.
 */
package android.gira.shiyan.model;

public class UserResponse extends ApiResponse<User> {
}
