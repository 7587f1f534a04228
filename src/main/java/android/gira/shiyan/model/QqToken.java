/*
 * The field names keep the reply's underscored keys so that parsing maps them by name; expires_in
 * stays text, not a number.
 */
package android.gira.shiyan.model;

/**
 * The sign-in answer of QQ, read with Gson: the account's openid and its access token with the
 * seconds it stays valid.
 */
public class QqToken extends BaseModel {
    private String access_token;
    private String expires_in;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getOpenid() {
        return openid;
    }
}
