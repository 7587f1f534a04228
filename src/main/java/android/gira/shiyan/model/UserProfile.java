/*
 * Holds a user's nickname and a figure url as two nullable Strings behind plain getters and
 * setters.
 */
package android.gira.shiyan.model;

public class UserProfile extends BaseModel {
	private String figureurl;
	private String nickname;
	
	public String getFigureurl() {
		return figureurl;
	}
	public String getNickname() {
		return nickname;
	}
	
	public void setFigureurl(String figureurl) {
		this.figureurl = figureurl;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
