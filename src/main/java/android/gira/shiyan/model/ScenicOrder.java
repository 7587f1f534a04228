/*
 * Mutable holder for one order record: text fields for ids, contact details, money, dates and
 * place, plus four int fields for flags and counts. Int fields read 0 until set while String
 * fields read null, so an unset order shows 0 for those flags, not a missing value. Setters store
 * values as given, with no validation and no links between fields.
 */
package android.gira.shiyan.model;

public class ScenicOrder extends BaseModel  {

    private String contentid;
    /**
     * End, start and order dates are plain strings; nothing parses them or checks their order.
     */
    private String enddate;
    /**
     * An int flag, not a boolean; it is 0 until set, and any other value is stored without a range
     * check.
     */
    private int isCancel;
    /**
     * Same int convention as isCancel, with its own setter; the two are never updated together
     * here.
     */
    private int iscomment;
    private String lat;
    private String lng;
    /**
     * Separate from sceneryname; both have their own accessors, and neither is filled from the
     * other.
     */
    private String name;
    private String order_linkname;
    private String order_linkphone;
    /**
     * Money as text, while order_num is an int; any total must be computed by the caller.
     */
    private String order_money;
    /**
     * Count as an int, 0 until setOrder_num runs; negative values are stored as given.
     */
    private int order_num;
    private String order_remark;
    private String order_sn;
    private String orderdate;
    private String productid;
    private String sceneryaddress;
    private String sceneryname;
    private String startdate;
    /**
     * The int state and the String status are two separate fields; setting one never changes the
     * other.
     */
    private int state;
    private String status;
    private String thumb;
    /**
     * treeid and typeid are text ids that share names with RequestParams fields, but no conversion
     * between the two classes exists here.
     */
    private String treeid;
    private String typeid;

    public String getContentid() {
        return contentid;
    }

    public String getEnddate() {
        return enddate;
    }

    public int getIsCancel() {
        return isCancel;
    }

    public int getIscomment() {
        return iscomment;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getOrder_linkname() {
        return order_linkname;
    }

    public String getOrder_linkphone() {
        return order_linkphone;
    }

    public String getOrder_money() {
        return order_money;
    }

    public int getOrder_num() {
        return order_num;
    }

    public String getOrder_remark() {
        return order_remark;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public String getProductid() {
        return productid;
    }

    public String getSceneryaddress() {
        return sceneryaddress;
    }

    public String getSceneryname() {
        return sceneryname;
    }

    public String getStartdate() {
        return startdate;
    }

    public int getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTreeid() {
        return treeid;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setIsCancel(int isCancel) {
        this.isCancel = isCancel;
    }

    public void setIscomment(int iscomment) {
        this.iscomment = iscomment;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_linkname(String order_linkname) {
        this.order_linkname = order_linkname;
    }

    public void setOrder_linkphone(String order_linkphone) {
        this.order_linkphone = order_linkphone;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public void setOrder_remark(String order_remark) {
        this.order_remark = order_remark;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setOrderdate(String orderdate) {
        this.orderdate = orderdate;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setSceneryaddress(String sceneryaddress) {
        this.sceneryaddress = sceneryaddress;
    }

    public void setSceneryname(String sceneryname) {
        this.sceneryname = sceneryname;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    /**
     * Any int is accepted; no set of allowed states is checked.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTreeid(String treeid) {
        this.treeid = treeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }
}
