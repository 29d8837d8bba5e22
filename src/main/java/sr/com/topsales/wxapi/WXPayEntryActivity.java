/*
 * Sends a WeChat app payment built from the given order fields, then handles the payment result
 * that WeChat sends back to this activity. wechatPay registers the app id and sends the request
 * only when the WeChat app is installed; otherwise it shows a toast. On launch, the activity
 * passes its intent to the SDK, which calls back onResp. onResp toasts success, cancellation or
 * failure, then finishes the activity.
 */
package sr.com.topsales.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import sr.com.topsales.R;

/**
 * Starts a WeChat app payment, and receives its result: WeChat opens this activity with the
 * result intent, which is shown as a toast before the activity closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    public static void wechatPay(Activity activity, String appId, String partnerId, String prepayId,
                                 String packageValue, String nonceStr, String timeStamp, String sign, String signType) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
        // Without the app, the request is never sent, so no result ever comes back to this
        // activity.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("未安装微信");
            return;
        }
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        req.signType = signType;
        api.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id));
        // If the SDK does not handle the intent, nothing will call onResp to finish the activity,
        // so it closes here at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest result delivered to an activity that
        // is already running.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToastUtils.show("支付成功");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtils.show("取消支付");
            } else {
                ToastUtils.show("支付失败");
            }
        }
        // finish() runs for every response, including ones that are not payment results.
        finish();
    }
}
