/*
 * Mutable bag of request parameters, with one String field per parameter and a plain getter and
 * setter for each. Every field starts null, and setters store text as given with no trimming,
 * number checks or cross-field rules. Numbers such as page, counts, prices and coordinates must
 * therefore be formatted as strings by the caller. Fields that look alike, such as cate_id and
 * cateid or istop and top, are separate: setting one never fills the other.
 */
package android.gira.shiyan.model;

public class RequestParams extends BaseModel {

    // 地区id
    private String areaid;
    // 头像
    private String avatar;
    // 生日
    private String birthday;
    // 类型id
    private String cate_id;
    /**
     * Separate from cate_id above; each has its own getter and setter, and neither is derived from
     * the other.
     */
    private String cateid;
    // 内容
    private String content;
    // 内容id
    private String contentid;
    /**
     * A single String, not a collection, and independent of contentid; setting one leaves the
     * other untouched.
     */
    private String contentids;
    // 终点纬度
    private String endlat;
    // 终点经度
    private String endlng;
    // 结束时间
    private String endtime;
    /**
     * Free text; nothing here restricts its values.
     */
    private String filter;
    private String fromtype;
    // id
    private String id;
    /**
     * Declared after id but accessed through getRid and setRid like any other field; it is
     * independent of id.
     */
    private String rid;
    // 是否置顶
    private String istop;
    // 关键词
    private String keywordstr;
    // 纬度
    private String lat;
    /**
     * Text, not a number; any numeric meaning is up to the caller.
     */
    private String level;
    // 经度
    private String lng;
    /**
     * Holds raw text; no JSON parsing or validation happens in this class, so malformed content
     * passes through unchanged.
     */
    private String lnglatjson;
    // 手机
    private String mobile;
    // 昵称
    private String nickname;
    // openid
    private String openid;
    /**
     * Stored as given, with no length or emptiness check.
     */
    private String order_linkname;
    // 手机号
    private String order_linkphone;
    // 支付金额
    private String order_money;
    // 订单备注
    private String order_remark;
    // 订单编号
    private String order_sn;
    /**
     * Page as text: an int page 2 must be passed as "2", and the field stays null until setPage
     * runs.
     */
    private String page;
    // 合计金额
    private String pay_amount;
    /**
     * A single String here, while Review keeps piclist as a List<String>; any conversion between
     * the two forms is the caller's job.
     */
    private String piclist;
    private String place;
    /**
     * String here, but Review stores pleased as an int, so moving a value between them needs
     * parsing or String.valueOf.
     */
    private String pleased;
    /**
     * Independent of pnum and productNo; each has its own accessor pair.
     */
    private String pno;
    // 人数
    private String pnum;
    /**
     * Price as text; no decimal or currency handling happens here.
     */
    private String price;
    // 套餐名称
    private String productName;
    // 套餐编号
    private String productNo;
    // 产品id
    private String productid;
    // 数量
    private String productnum;
    /**
     * Text with no numeric check, and separate from the range fields of the other model classes.
     */
    private String range;
    /**
     * Text, not a boolean; whatever values are valid are decided outside this class.
     */
    private String recommend;
    // 验证码
    private String rsmscode;
    // 性别
    private String sex;
    /**
     * Free text with no allowed-value check.
     */
    private String sort;
    // 来源
    private String source;
    // 出发点纬度
    private String startlat;
    // 出发点经度
    private String startlng;
    // 开始时间
    private String starttime;
    /**
     * Independent id field with its own getter and setter; no link to contentid or typeid is kept
     * here.
     */
    private String subjectid;
    // 联系方式
    private String tel;
    /**
     * Separate from istop; the two fields never update each other.
     */
    private String top;
    // 游玩日期
    private String travelDate;
    /**
     * Text id stored as given; ScenicOrder also has a treeid field.
     */
    private String treeid;
    // 类型
    private String type;
    /**
     * Independent of type; setting typeid leaves type unchanged, and the reverse holds too.
     */
    private String typeid;
    // 用户id
    private String uid;

    public String getAreaid() {
        return areaid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCate_id() {
        return cate_id;
    }

    public String getCateid() {
        return cateid;
    }

    public String getContent() {
        return content;
    }

    public String getContentid() {
        return contentid;
    }

    public String getContentids() {
        return contentids;
    }

    public String getEndlat() {
        return endlat;
    }

    public String getEndlng() {
        return endlng;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getFilter() {
        return filter;
    }

    public String getFromtype() {
        return fromtype;
    }

    public String getId() {
        return id;
    }

    public String getIstop() {
        return istop;
    }

    public String getKeywordstr() {
        return keywordstr;
    }

    public String getLat() {
        return lat;
    }

    public String getLevel() {
        return level;
    }

    public String getLng() {
        return lng;
    }

    public String getLnglatjson() {
        return lnglatjson;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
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

    public String getOrder_remark() {
        return order_remark;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getPage() {
        return page;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getPiclist() {
        return piclist;
    }

    public String getPlace() {
        return place;
    }

    public String getPleased() {
        return pleased;
    }

    public String getPno() {
        return pno;
    }

    public String getPnum() {
        return pnum;
    }

    public String getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductNo() {
        return productNo;
    }

    public String getProductid() {
        return productid;
    }

    public String getProductnum() {
        return productnum;
    }

    public String getRange() {
        return range;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getRid() {
        return rid;
    }

    public String getRsmscode() {
        return rsmscode;
    }

    public String getSex() {
        return sex;
    }

    public String getSort() {
        return sort;
    }

    public String getSource() {
        return source;
    }

    public String getStartlat() {
        return startlat;
    }

    public String getStartlng() {
        return startlng;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getSubjectid() {
        return subjectid;
    }

    public String getTel() {
        return tel;
    }

    public String getTop() {
        return top;
    }

    public String getTravelDate() {
        return travelDate;
    }

    public String getTreeid() {
        return treeid;
    }

    public String getType() {
        return type;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getUid() {
        return uid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Date text kept as given, with no parsing.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public void setContentids(String contentids) {
        this.contentids = contentids;
    }

    public void setEndlat(String endlat) {
        this.endlat = endlat;
    }

    public void setEndlng(String endlng) {
        this.endlng = endlng;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setFromtype(String fromtype) {
        this.fromtype = fromtype;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

    public void setKeywordstr(String keywordstr) {
        this.keywordstr = keywordstr;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * Text is stored exactly as passed; callers must build any JSON string themselves before
     * passing it.
     */
    public void setLnglatjson(String lnglatjson) {
        this.lnglatjson = lnglatjson;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setOrder_linkname(String order_linkname) {
        this.order_linkname = order_linkname;
    }

    public void setOrder_linkphone(String order_linkphone) {
        this.order_linkphone = order_linkphone;
    }

    /**
     * Stored as given, with no check that it matches pay_amount.
     */
    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    public void setOrder_remark(String order_remark) {
        this.order_remark = order_remark;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Stored independently of order_money and price; no total is computed here.
     */
    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    /**
     * Takes one String, so a list must be turned into text by the caller first.
     */
    public void setPiclist(String piclist) {
        this.piclist = piclist;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setPleased(String pleased) {
        this.pleased = pleased;
    }

    public void setPno(String pno) {
        this.pno = pno;
    }

    /**
     * Count taken as text; zero, negative or non-numeric values are stored without complaint.
     */
    public void setPnum(String pnum) {
        this.pnum = pnum;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    /**
     * Quantity as text with no range check, like pnum.
     */
    public void setProductnum(String productnum) {
        this.productnum = productnum;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    /**
     * Stored as given, with no length or digit check.
     */
    public void setRsmscode(String rsmscode) {
        this.rsmscode = rsmscode;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Coordinates as text; start and end points are not checked against each other.
     */
    public void setStartlat(String startlat) {
        this.startlat = startlat;
    }

    public void setStartlng(String startlng) {
        this.startlng = startlng;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTop(String top) {
        this.top = top;
    }

    /**
     * Date as text, with no format or calendar check.
     */
    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }

    public void setTreeid(String treeid) {
        this.treeid = treeid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    /**
     * Stored as given; passing null clears it.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }
}
