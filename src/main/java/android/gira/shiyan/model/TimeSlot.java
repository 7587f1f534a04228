/*
 * Describes one dated entry with a String date and current time, an int remaining count, a double
 * sale price and a String start number. Only plain getters and setters are present, and nothing
 * checks that the values agree with each other.
 */
package android.gira.shiyan.model;

public class TimeSlot extends BaseModel {
	private String currenttime;
	private String date;
	/**
	 * An int that defaults to 0 when unset, so an unset value cannot be told apart from a real
	 * zero.
	 */
	private int remainNum;
	private double salePrice;
	/**
	 * A String, unlike remainNum, so comparing the two numerically means parsing this one first.
	 */
	private String startNum;
	
	public String getCurrenttime() {
		return currenttime;
	}
	public String getDate() {
		return date;
	}
	public int getRemainNum() {
		return remainNum;
	}
	public double getSalePrice() {
		return salePrice;
	}
	public String getStartNum() {
		return startNum;
	}
	
	public void setCurrenttime(String currenttime) {
		this.currenttime = currenttime;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setRemainNum(int remainNum) {
		this.remainNum = remainNum;
	}
	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}
	public void setStartNum(String startNum) {
		this.startNum = startNum;
	}
}
