/*
 * Every field has a getter, but mobile and url have no setter, so only parsing gives them values.
 */
package android.gira.shiyan.model;

/**
 * The logged-in member. CacheManager stores it serialized under its simple class name. Every
 * field is text and stays null until set.
 */
public class User extends BaseModel {
    private String avatar;
    private String birthday;
    private String mobile;
    private String nickname;
    /**
     * sex is text as the server sends it, not a boolean or a number.
     */
    private String sex;
    private String uid;
    /**
     * url is only filled in the reply to an avatar upload, where it is the new avatar address.
     */
    private String url;

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The setters change this object only; since the cached copy is serialized, it sees a change
     * only after the user is stored again.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
