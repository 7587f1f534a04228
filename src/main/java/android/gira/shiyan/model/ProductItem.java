/*
 * Holds one product's number, name, sale price, order description and date range, all as plain
 * strings that start null.
 */
package android.gira.shiyan.model;

public class ProductItem extends BaseModel {

    private String endDate;
    private String orderDesc;
    private String productName;
    private String productNo;
    /**
     * Sale price as text; parse it before any arithmetic.
     */
    private String salePrice;
    /**
     * startDate and endDate are unparsed strings; nothing here checks their format or that the
     * start comes before the end.
     */
    private String startDate;

    public String getEndDate() {
        return endDate;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductNo() {
        return productNo;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    /**
     * Stores the value as given, without trimming or format checks.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
