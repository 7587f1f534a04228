/*
 * Getters only, one per key of the server reply. The values must be passed on unchanged, because
 * sign is computed over the others and WeChat rejects a request whose fields no longer match it.
 */
package android.gira.shiyan.model;

/**
 * The prepaid WeChat order the server makes for an order, as the WeChat SDK's PayReq takes it.
 */
public class WechatPay extends BaseModel {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
