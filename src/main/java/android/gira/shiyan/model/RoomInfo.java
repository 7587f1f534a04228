/*
 * Carries one room's id, name, intro, facilities text, thumbnail, price and two count-like strings
 * as plain fields behind getters and setters. Price is the only numeric field. It defaults to 0.0
 * until it is set, while every String field defaults to null.
 */
package android.gira.shiyan.model;

public class RoomInfo extends BaseModel {
	private String facilities;
	private String intro;
	private String name;
	/**
	 * A double, so it can hold fractional amounts, but it is printed with binary floating-point
	 * rounding unless it is formatted first.
	 */
	private double price;
	/**
	 * Stored as a String, unlike price, so any arithmetic on it or on total means parsing it first
	 * and handling a null or non-numeric value.
	 */
	private String residue;
	private String rid;
	private String thumb;
	/**
	 * Also a String, so comparing it with residue as text would order "10" before "9".
	 */
	private String total;
	
	public String getFacilities() {
		return facilities;
	}
	public String getIntro() {
		return intro;
	}
	public String getName() {
		return name;
	}
	public double getPrice() {
		return price;
	}
	public String getResidue() {
		return residue;
	}
	public String getRid() {
		return rid;
	}
	public String getThumb() {
		return thumb;
	}
	public String getTotal() {
		return total;
	}
	public void setFacilities(String facilities) {
		this.facilities = facilities;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setResidue(String residue) {
		this.residue = residue;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public void setTotal(String total) {
		this.total = total;
	}
}
