/*
 * Exchanges the authorization code from a successful WeChat sign-in for a profile in two chained
 * GET requests. The code is traded for an access token and openid, and those fetch the user
 * record, which Gson maps onto DetailData and posts on the default EventBus. Each request answers
 * through a WechatCallback, so an errcode answer or a transport error stops the chain with a
 * toast. The activity finishes on every path, including a rejected response before any request is
 * made.
 */
package com.shiyan.wudanglvyou.wxapi;

import android.app.Activity;
import android.gira.shiyan.event.DetailEvent;
import android.gira.shiyan.model.DetailData;
import android.gira.shiyan.util.ToastUtil;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * WeChat hands the login screen's sign-in answer to this activity. The code it carries is turned
 * into the account's profile by WeChat's sign-in service (its token call, then its user-info call)
 * and goes on to LoginFragment as a DetailEvent. The service's address is the system property
 * wechat.api.url, by default WeChat's own.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Read once when the class loads; the request paths are appended with no separator, so the
     * base must end with a slash.
     */
    private static final String WECHAT_URL = System.getProperty("wechat.api.url", "https://api.weixin.qq.com/sns/");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads the intent WeChat started this activity with and calls onReq or
        // onResp on this instance.
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any answer other than a successful auth response ends here with no request and no event,
        // so listeners hear nothing of a cancelled sign-in.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appid", "YOUR_WECHAT_APP_ID");
        params.put("secret", "YOUR_WECHAT_APP_SECRET");
        params.put("code", ((SendAuth.Resp) resp).code);
        params.put("grant_type", "authorization_code");
        OkHttpUtils.get().params(params).url(WECHAT_URL + "oauth2/access_token").build().execute(new WechatCallback() {
            @Override
            void onAnswer(JsonObject token) {
                Map<String, String> params = new HashMap<>();
                // The token and openid of the first answer are the only inputs of the profile
                // request.
                params.put("access_token", token.get("access_token").getAsString());
                params.put("openid", token.get("openid").getAsString());
                OkHttpUtils.get().params(params).url(WECHAT_URL + "userinfo").build().execute(new WechatCallback() {
                    @Override
                    void onAnswer(JsonObject user) {
                        EventBus.getDefault().post(new DetailEvent(new Gson().fromJson(user, DetailData.class)));
                        // Finishing comes after the post, so the event is sent before the activity
                        // goes away.
                        finish();
                    }
                });
            }
        });
    }

    /** Reads one of the service's answers: an errcode in it, or no answer, ends the sign-in. */
    private abstract class WechatCallback extends StringCallback {

        abstract void onAnswer(JsonObject answer);

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showMessage("登录失败");
            finish();
        }

        @Override
        public void onResponse(String response, int id) {
            // The whole body is parsed as one JSON object, and the errcode key alone decides
            // between failure and success.
            JsonObject answer = new Gson().fromJson(response, JsonObject.class);
            if (answer.has("errcode")) {
                ToastUtil.showMessage(answer.get("errmsg").getAsString());
                finish();
            } else {
                onAnswer(answer);
            }
        }
    }
}
