/*
 * Fixes ApiResponse's type argument to a single ServiceCategories value, adding no members.
 */
package android.gira.shiyan.model;

/**
 * Declares no fields or methods, so everything comes from ApiResponse.
 */
public class ServiceCategoriesResponse extends ApiResponse<ServiceCategories> {
}
