/*
 * Holds one train entry made of twelve String fields: names, numbers, times, a duration, a minimum
 * price and seat types. Every value, including times and prices, is text, so any sorting,
 * arithmetic or time handling has to parse the strings and cope with null. The class has no logic
 * beyond paired getters and setters.
 */
package android.gira.shiyan.model;

public class TrainInfo extends BaseModel {
	/**
	 * Kept as text, so a duration has to be parsed from its string form before it can be compared
	 * or added.
	 */
	private String alltime;
	private String estationname;
	private String estationno;
	private String etime;
	/**
	 * Being a String, sorting by this field directly compares characters, so "100" sorts before
	 * "99".
	 */
	private String minprice;
	/**
	 * Stored as a single String rather than a list, so any per-item handling means splitting it
	 * first.
	 */
	private String seattypes;
	private String sstation;
	/**
	 * Sits beside sstationname and sstationno as a third, separate value, and each has its own
	 * accessor pair.
	 */
	private String sstationname;
	private String sstationno;
	/**
	 * stime and etime are independent Strings, and nothing here checks that one comes before the
	 * other.
	 */
	private String stime;
	private String trainname;
	private String trainno;
	
	public String getAlltime() {
		return alltime;
	}
	public String getEstationname() {
		return estationname;
	}
	public String getEstationno() {
		return estationno;
	}
	public String getEtime() {
		return etime;
	}
	public String getMinprice() {
		return minprice;
	}
	public String getSeattypes() {
		return seattypes;
	}
	public String getSstation() {
		return sstation;
	}
	public String getSstationname() {
		return sstationname;
	}
	public String getSstationno() {
		return sstationno;
	}
	public String getStime() {
		return stime;
	}
	public String getTrainname() {
		return trainname;
	}
	public String getTrainno() {
		return trainno;
	}
	public void setAlltime(String alltime) {
		this.alltime = alltime;
	}
	public void setEstationname(String estationname) {
		this.estationname = estationname;
	}
	public void setEstationno(String estationno) {
		this.estationno = estationno;
	}
	public void setEtime(String etime) {
		this.etime = etime;
	}
	public void setMinprice(String minprice) {
		this.minprice = minprice;
	}
	public void setSeattypes(String seattypes) {
		this.seattypes = seattypes;
	}
	public void setSstation(String sstation) {
		this.sstation = sstation;
	}
	public void setSstationname(String sstationname) {
		this.sstationname = sstationname;
	}
	public void setSstationno(String sstationno) {
		this.sstationno = sstationno;
	}
	public void setStime(String stime) {
		this.stime = stime;
	}
	public void setTrainname(String trainname) {
		this.trainname = trainname;
	}
	public void setTrainno(String trainno) {
		this.trainno = trainno;
	}
}
