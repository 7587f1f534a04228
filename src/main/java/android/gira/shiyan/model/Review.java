/*
 * Holds one review: author id, name and avatar text, content, time text, a list of picture strings
 * and an int pleased value.
 */
package android.gira.shiyan.model;

import java.util.List;

public class Review extends BaseModel {
    private String addtime;
    private String avatar;
    private String content;
    /**
     * List of strings, null until set, and shared by reference with whoever set it or reads it.
     */
    private List<String> piclist;
    /**
     * An int, so it reads 0 until setPleased runs; RequestParams keeps the same-named value as a
     * String.
     */
    private int pleased;
    private String uid;
    private String username;

    public String getAddtime() {
        return addtime;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPiclist() {
        return piclist;
    }

    public int getPleased() {
        return pleased;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Keeps the caller's list, not a copy.
     */
    public void setPiclist(List<String> piclist) {
        this.piclist = piclist;
    }

    public void setPleased(int pleased) {
        this.pleased = pleased;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
