/*
 * Holds six product values: content and product ids, a name, an intro, a url and an int flag.
 * There is no logic beyond paired getters and setters, and every String field stays null until its
 * setter is called.
 */
package android.gira.shiyan.model;

public class ProductInfo extends BaseModel {
	private String contentid;
	/**
	 * Kept as an int rather than a boolean, and setIscover stores any value it is given without a
	 * range check.
	 */
	private int iscover;
	private String productid;
	private String productintro;
	private String productname;
	private String url;
	
	public String getContentid() {
		return contentid;
	}
	public int getIscover() {
		return iscover;
	}
	public String getProductid() {
		return productid;
	}
	public String getProductintro() {
		return productintro;
	}
	public String getProductname() {
		return productname;
	}
	public String getUrl() {
		return url;
	}
	
	public void setContentid(String contentid) {
		this.contentid = contentid;
	}
	public void setIscover(int iscover) {
		this.iscover = iscover;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public void setProductintro(String productintro) {
		this.productintro = productintro;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
