/*
 * Event that carries one ProductItem result, set at construction and returned by getResult.
 */
package android.gira.shiyan.event;

import android.gira.shiyan.model.ProductItem;

public class ResultEvent {

    private ProductItem result;

    public ResultEvent(ProductItem result) {
        this.result = result;
    }

    public ProductItem getResult() {
        return result;
    }
}
