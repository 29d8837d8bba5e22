/*
 * Recharges a member's balance through either WeChat Pay or Alipay. The user picks a method from a
 * two-row list, which sets `xz_position`, and types an amount into `jine`. Pressing `zhifu`
 * creates a recharge order via "member_rechargeadd", then sends the returned `content` to
 * "generate_paypwd" with a mode that matches the chosen method. For Alipay, the signed order
 * string is paid through `PayTask.payV2` on a worker thread, and the result comes back through
 * `mHandler`. For WeChat, the returned merchant, nonce, prepay, sign and timestamp fields are
 * passed to `WXPayEntryActivity.wechatPay`, which receives the result itself.
 */
package sr.com.topsales.activity.Me;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.R;
import sr.com.topsales.adapter.Shouye.SelectDispatchUnitAdapter;
import sr.com.topsales.alipay.PayResult;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.ChongzhiRes;
import sr.com.topsales.bean.DdtjRes;
import sr.com.topsales.bean.WechatPayRes;
import sr.com.topsales.bean.XzZfqmRes;
import sr.com.topsales.commListview.WrapContentListView;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;
import sr.com.topsales.wxapi.WXPayEntryActivity;

public class ChongzhiActivity extends CommonActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_chongzhi;
    }

    @Override
    protected int getTitleBarId() {
        // Title bar id for this screen, passed to the base activity.
        return R.id.cz;
    }
    private WrapContentListView listView;
    private SelectDispatchUnitAdapter adapter;
    /**
     * Index of the chosen payment row. It defaults to 0, which is the WeChat row, so WeChat is
     * used unless the user taps Alipay.
     */
    private int xz_position;
    private EditText jine;
    private Button zhifu;
    /**
     * Tags the message the Alipay worker thread sends, so `handleMessage` can recognise it.
     */
    private static final int SDK_PAY_FLAG = 1;
    //充值
    private String content;
    /**
     * `description_str` holds the signed Alipay order string, and the next five fields hold the
     * WeChat parameters from the last signing response; each attempt overwrites them.
     */
    private String description_str;
    private String mch_id;
    private String nonce_str;
    private String prepay_id;
    private String sign;
    private String timestamp;
    @Override
    protected void initView() {
        listView=findViewById(R.id.listView);
        // The order of the rows fixes the meaning of `xz_position`: 0 is 微信 and 1 is 支付宝.
        List<DdtjRes.ShowListBean> app_showListBeanList =new ArrayList<>();
        DdtjRes.ShowListBean bean1=new DdtjRes.ShowListBean();
        bean1.setName("微信");
        DdtjRes.ShowListBean bean2=new DdtjRes.ShowListBean();
        bean2.setName("支付宝");
        app_showListBeanList.add(bean1);
        app_showListBeanList.add(bean2);
        adapter =new SelectDispatchUnitAdapter(this,app_showListBeanList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is marked and invalidated so the check mark redraws on the tapped
                // row; the position is also stored for the pay button.
                adapter.setChecked(position);
                adapter.notifyDataSetInvalidated();
                xz_position=position;
            }
        });
        jine=findViewById(R.id.jine);
        zhifu=findViewById(R.id.zhifu);
        zhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only position 1 takes the Alipay path, and every other value falls through to
                // WeChat.
                if (xz_position==1)
                {
                    //支付宝支付
                    //验证输入金额不能为空
                    if (jine.getText().toString().isEmpty())
                    {
                        ToastUtils.show("请输入充值金额");
                        return;
                    }
                    // Only an empty amount is rejected locally; the text is sent as typed (for
                    // example "50"), so any range or format check happens on the server.
                    OkGo.<String>post(Authority.URL+"member_rechargeadd")
                            .params("member_session",Authority.session())
                            .params("pdr_amount",jine.getText().toString())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("预存款充值--"+s);
                                    ChongzhiRes chongzhiRes =new Gson().fromJson(s, ChongzhiRes.class);
                                    // A status code other than 1 toasts the server's message and
                                    // stops before signing.
                                    if (chongzhiRes.getStatus_code()==1)
                                    {
                                        // This `content` links the recharge order to the signing
                                        // request that follows.
                                        content = chongzhiRes.getData().getContent();
                                        //获取选择支付方式签名
                                        OkGo.<String>post(Authority.URL + "generate_paypwd")
                                                .params("member_session", Authority.session())
                                                .params("content", content)
                                                .params("mode", "alipay_app")
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onSuccess(String s, Call call, Response response) {
                                                        LogUtil.e("=获取选择支付签名接口=="+s);
                                                        XzZfqmRes res =new Gson().fromJson(s, XzZfqmRes.class);
                                                        // If signing returns any status other than 1,
                                                        // nothing is shown and no payment starts.
                                                        if (res.getStatus_code()==1)
                                                        {
                                                            description_str = res.getData().getDescription_str();
                                                            final String orderInfo = description_str;   // 订单信息

                                                            // `payV2` blocks until the Alipay flow ends, so it
                                                            // runs on a new thread rather than on the main
                                                            // thread.
                                                            Runnable payRunnable = new Runnable() {

                                                                @Override
                                                                public void run() {
                                                                    PayTask alipay = new PayTask(ChongzhiActivity.this);
                                                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                                                    Message msg = new Message();
                                                                    msg.what = SDK_PAY_FLAG;
                                                                    msg.obj = result;
                                                                    // The result map is handed to `mHandler` so that the
                                                                    // toast runs on the thread that owns the handler.
                                                                    mHandler.sendMessage(msg);
                                                                }
                                                            };

                                                            Thread payThread = new Thread(payRunnable);
                                                            payThread.start();
                                                        }
                                                    }
                                                });
                                    }else {
                                        ToastUtils.show(chongzhiRes.getMsg());
                                    }
                                }
                            });
                }else {
                    //微信支付
                    //验证输入金额不能为空
                    if (jine.getText().toString().isEmpty())
                    {
                        ToastUtils.show("请输入充值金额");
                        return;
                    }
                    OkGo.<String>post(Authority.URL+"member_rechargeadd")
                            .params("member_session",Authority.session())
                            .params("pdr_amount",jine.getText().toString())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("预存款充值--"+s);
                                    ChongzhiRes chongzhiRes =new Gson().fromJson(s, ChongzhiRes.class);
                                    // Same order-creation step as the Alipay branch, with the same
                                    // amount check and the same failure toast.
                                    if (chongzhiRes.getStatus_code()==1)
                                    {
                                        content = chongzhiRes.getData().getContent();
                                        //获取选择支付方式签名
                                        OkGo.<String>post(Authority.URL + "generate_paypwd")
                                                .params("member_session", Authority.session())
                                                .params("content", content)
                                                .params("mode", "wxpay_app")
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onSuccess(String s, Call call, Response response) {
                                                        LogUtil.e("=获取选择微信支付签名接口=="+s);
                                                        WechatPayRes wechatPayRes =new Gson().fromJson(s, WechatPayRes.class);
                                                        // A signing status other than 1 ends the flow
                                                        // silently, without a message.
                                                        if (wechatPayRes.getStatus_code()==1)
                                                        {
                                                            mch_id = wechatPayRes.getData().getMch_id();
                                                            nonce_str = wechatPayRes.getData().getNonce_str();
                                                            prepay_id = wechatPayRes.getData().getPrepay_id();
                                                            sign = wechatPayRes.getData().getSign();
                                                            timestamp = wechatPayRes.getData().getTimestamp();
                                                            // The server's fields are passed through unchanged,
                                                            // together with the fixed package value "Sign=WXPay"
                                                            // and the sign type "MD5".
                                                            WXPayEntryActivity.wechatPay(ChongzhiActivity.this,"YOUR_WECHAT_APP_ID",mch_id,prepay_id,"Sign=WXPay",nonce_str,timestamp,sign,"MD5");
                                                        }
                                                    }
                                                });
                                    }else {
                                        ToastUtils.show(chongzhiRes.getMsg());
                                    }
                                }
                            });
                }

            }
        });

    }

    /**
     * Nothing loads at start; all network work begins from the pay button.
     */
    @Override
    protected void initData() {

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // "9000" toasts 充值成功, while any other status, including cancellation, toasts
                    // 充值失败.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtils.show("充值成功");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtils.show("充值失败");
                    }
                    break;
                }
            }
        }
    };

}
