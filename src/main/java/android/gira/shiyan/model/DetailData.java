/*
 * Getters only, so the three values are those parsed from the WeChat profile reply; a field the
 * reply omits stays null.
 */
package android.gira.shiyan.model;

/**
 * Profile of a WeChat account, carried by DetailEvent to the third-party login.
 */
public class DetailData extends BaseModel {
    private String headimgurl;
    private String nickname;
    private String openid;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }
}
