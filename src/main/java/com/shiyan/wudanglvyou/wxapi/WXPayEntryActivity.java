/*
 * Forwards whatever pay answer WeChat delivers without inspecting it; the event's receiver judges
 * success or failure from the bare errCode.
 */
package com.shiyan.wudanglvyou.wxapi;

import android.app.Activity;
import android.gira.shiyan.event.PositionEvent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands its pay answer to this activity; its result code goes on to OrderBuyFragment as a
 * PositionEvent.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every answer is posted, whatever its type or code, and the activity always finishes
        // right after.
        EventBus.getDefault().post(new PositionEvent(resp.errCode));
        finish();
    }
}
