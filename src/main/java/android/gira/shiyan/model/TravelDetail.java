/*
 * Gathers a travel entry's descriptive texts, ids, price, start date, contact number and three
 * lists in one BaseModel. photolist holds plain Strings, unlike ScenicDetail's PhotoItem list,
 * while commentlist and piaolist use the same Review and ProductItem element types as
 * ScenicDetail. Getters return the stored references and setters keep the given ones, so list
 * changes made by callers are shared with this object. Every field is null until it is set.
 */
package android.gira.shiyan.model;

import java.util.List;

public class TravelDetail extends BaseModel {
	/**
	 * The underscore names keep their underscores in the accessors, for example getCharge_explain
	 * and getLxs_id.
	 */
	private String charge_explain;
	private List<Review> commentlist;
	private String contentid;
	private String intro;
	private String lxs_id;
	private String lxs_name;
	/**
	 * name and title are separate fields with separate accessors, and setting one leaves the other
	 * unchanged.
	 */
	private String name;
	/**
	 * Holds Strings rather than PhotoItem objects, so it cannot be handed to code that expects
	 * ScenicDetail's photolist type.
	 */
	private List<String> photolist;
	private List<ProductItem> piaolist;
	private String place;
	private String pno;
	/**
	 * A String, so any price comparison or total needs parsing first and must cope with null or
	 * non-numeric text.
	 */
	private String price;
	/**
	 * Kept as text, so date ordering needs parsing, because comparing the raw strings only works
	 * if every value has the same fixed-width format.
	 */
	private String startdate;
	private String tag;
	private String tel;
	private String tese;
	private String thumb;
	private String tip;
	private String title;
	
	public String getCharge_explain() {
		return charge_explain;
	}
	public List<Review> getCommentlist() {
		return commentlist;
	}
	public String getContentid() {
		return contentid;
	}
	public String getIntro() {
		return intro;
	}
	public String getLxs_id() {
		return lxs_id;
	}
	public String getLxs_name() {
		return lxs_name;
	}
	public String getName() {
		return name;
	}
	/**
	 * Returns the live list, so changes made by the caller show up in this object.
	 */
	public List<String> getPhotolist() {
		return photolist;
	}
	public List<ProductItem> getPiaolist() {
		return piaolist;
	}
	public String getPlace() {
		return place;
	}
	public String getPno() {
		return pno;
	}
	public String getPrice() {
		return price;
	}
	public String getStartdate() {
		return startdate;
	}
	public String getTag() {
		return tag;
	}
	public String getTel() {
		return tel;
	}
	public String getTese() {
		return tese;
	}
	public String getThumb() {
		return thumb;
	}
	public String getTip() {
		return tip;
	}
	public String getTitle() {
		return title;
	}
	
	public void setCharge_explain(String charge_explain) {
		this.charge_explain = charge_explain;
	}
	public void setCommentlist(List<Review> commentlist) {
		this.commentlist = commentlist;
	}
	public void setContentid(String contentid) {
		this.contentid = contentid;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setLxs_id(String lxs_id) {
		this.lxs_id = lxs_id;
	}
	public void setLxs_name(String lxs_name) {
		this.lxs_name = lxs_name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhotolist(List<String> photolist) {
		this.photolist = photolist;
	}
	/**
	 * Stores the caller's list itself rather than a copy.
	 */
	public void setPiaolist(List<ProductItem> piaolist) {
		this.piaolist = piaolist;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public void setPno(String pno) {
		this.pno = pno;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setTese(String tese) {
		this.tese = tese;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
