/*
 * Gathers a scenic entry's text details, coordinates, prices and three nested lists (Review,
 * PhotoItem and ProductItem) in one BaseModel. Each getter returns the stored field itself and
 * each setter stores the given reference. As a result, a caller that changes a returned list, or
 * keeps changing a list it passed in, changes this object too. Unset fields are null, including
 * the lists, so readers must check before iterating.
 */
package android.gira.shiyan.model;

import java.util.List;

public class ScenicDetail extends BaseModel {
	private String address;
	/**
	 * Holds Review objects, the same element type TravelDetail uses for its commentlist.
	 */
	private List<Review> commentlist;
	private String contentid;
	private String intro;
	/**
	 * Latitude and longitude are kept as Strings, so map or distance code has to parse them and
	 * deal with null or malformed text.
	 */
	private String lat;
	private String lng;
	private String name;
	private String opentime;
	/**
	 * Elements are PhotoItem objects, whereas TravelDetail keeps its photolist as plain Strings,
	 * so code shared between the two cannot treat the lists the same way.
	 */
	private List<PhotoItem> photolist;
	private List<ProductItem> piaolist;
	/**
	 * Both price and salePrice are Strings, so comparing or summing them needs parsing first.
	 */
	private String price;
	private String range;
	private String salePrice;
	/**
	 * The underscore name is carried into the accessors as getShort_intro and setShort_intro.
	 */
	private String short_intro;
	private String tag;
	private String tel;
	private String thumb;
	private String traffic;
	
	public String getAddress() {
		return address;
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
	public String getLat() {
		return lat;
	}
	public String getLng() {
		return lng;
	}
	public String getName() {
		return name;
	}
	public String getOpentime() {
		return opentime;
	}
	/**
	 * Returns the live list rather than a copy, so removing items here also removes them from this
	 * object.
	 */
	public List<PhotoItem> getPhotolist() {
		return photolist;
	}
	public List<ProductItem> getPiaolist() {
		return piaolist;
	}
	public String getPrice() {
		return price;
	}
	public String getRange() {
		return range;
	}
	public String getSalePrice() {
		return salePrice;
	}
	public String getShort_intro() {
		return short_intro;
	}
	public String getTag() {
		return tag;
	}
	public String getTel() {
		return tel;
	}
	public String getThumb() {
		return thumb;
	}
	public String getTraffic() {
		return traffic;
	}
	
	public void setAddress(String address) {
		this.address = address;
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
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}
	/**
	 * Stores the caller's list without copying it, so later edits to that list show through
	 * getPhotolist.
	 */
	public void setPhotolist(List<PhotoItem> photolist) {
		this.photolist = photolist;
	}
	public void setPiaolist(List<ProductItem> piaolist) {
		this.piaolist = piaolist;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setRange(String range) {
		this.range = range;
	}
	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}
	public void setShort_intro(String short_intro) {
		this.short_intro = short_intro;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}
}
