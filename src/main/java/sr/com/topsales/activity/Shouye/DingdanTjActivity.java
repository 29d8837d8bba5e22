/*
 * Shows the goods name and order number of an order being paid, lists three payment methods and
 * runs the one chosen. initData reads the order from the launching Intent and posts commit_opt_pay
 * with pay_sn and the order id joined by "|". On success it stores the returned content, pay_sn
 * and amount, then chains a generate_paypwd request in wxpay_app mode whose reply fills the WeChat
 * fields. Tapping a row records xz_position and, for rows 0 and 1, requests generate_paypwd again
 * to fill description_str, which the Alipay branch hands to PayTask. The pay button branches on
 * xz_position: Alipay runs on a worker thread and reports through mHandler, WeChat passes the
 * stored fields to WXPayEntryActivity, and balance payment asks for a pay password before posting
 * pay_money.
 */
package sr.com.topsales.activity.Shouye;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.Dialog.BaseDialog;
import sr.com.topsales.Dialog.PayPasswordDialog;
import sr.com.topsales.R;
import sr.com.topsales.activity.Me.WogoumdActivity;
import sr.com.topsales.adapter.Shouye.SelectDispatchUnitAdapter;
import sr.com.topsales.alipay.PayResult;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.DdtjRes;
import sr.com.topsales.bean.WechatPayRes;
import sr.com.topsales.bean.XzZfRes;
import sr.com.topsales.bean.XzZfqmRes;
import sr.com.topsales.bean.YueZfRes;
import sr.com.topsales.commListview.WrapContentListView;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;
import sr.com.topsales.wxapi.WXPayEntryActivity;

/**
 * 订单提交
 */
public class DingdanTjActivity extends CommonActivity {
    private TextView goodName, goodBianhao;
    private WrapContentListView listView;
    private SelectDispatchUnitAdapter adapter;
    private Button zhifu;
    /**
     * Read from the launching Intent in initData; each is 0 when its extra is absent.
     */
    private int shul, cart_id, represent_id, shouhuoId;
    private String vat_hash;
    /**
     * Starts as the Intent extra and is replaced by the pay_sn in the commit_opt_pay reply;
     * requests send it as pay_sn + "|" + or.
     */
    private String pay_sn;
    private String goods_name;
    private String zongjia;
    /**
     * content comes from the commit_opt_pay reply and is sent to generate_paypwd; description_str
     * holds the order string from a generate_paypwd reply and is what the Alipay branch passes to
     * payV2.
     */
    private String content, description_str;
    /**
     * The what value that tags the Alipay result message, so mHandler can tell it apart.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * This field and the next four are filled only by a status 1 wxpay_app reply to
     * generate_paypwd in initData; until then they are null.
     */
    private String mch_id;
    private String nonce_str;
    private String prepay_id;
    private String sign;
    private String timestamp;
    /**
     * Order id from the "order_id" extra, 0 when missing, appended after "|" to pay_sn; for
     * example pay_sn "P12" and order 45 are sent as "P12|45".
     */
    private int or = 0;
    private double money;
    /**
     * Index of the selected payment row: 0 WeChat, 1 Alipay, 2 balance. As an int field it starts
     * at 0, so the WeChat branch runs if no row was tapped.
     */
    private int xz_position;
    private String out_trade_no;

    @Override
    protected void initView() {
        goodName = findViewById(R.id.goodName);
        goodBianhao = findViewById(R.id.goodBianhao);
        listView = findViewById(R.id.listView);
        // The rows are added in the order WeChat, Alipay, balance; the positions 0, 1 and 2 tested
        // in the row and button listeners depend on this order.
        List<DdtjRes.ShowListBean> list = new ArrayList<>();
        DdtjRes.ShowListBean ddtj = new DdtjRes.ShowListBean();
        ddtj.setName("微信");
        DdtjRes.ShowListBean ddtj1 = new DdtjRes.ShowListBean();
        ddtj1.setName("支付宝");
        DdtjRes.ShowListBean ddtj2 = new DdtjRes.ShowListBean();
        ddtj2.setName("余额支付");
        list.add(ddtj);
        list.add(ddtj1);
        list.add(ddtj2);
        adapter = new SelectDispatchUnitAdapter(this, list);
        listView.setAdapter(adapter);
        // listview点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                adapter.setChecked(position);
                adapter.notifyDataSetInvalidated();
                xz_position = position;
                // Rows 1 and 0 each ask for a new signature in the mode of that method, using
                // content, which is null until the commit_opt_pay reply has arrived. Row 2 sends
                // nothing here.
                if (xz_position == 1) {
                    OkGo.<String>post(Authority.URL + "generate_paypwd")
                            .params("member_session", Authority.session())
                            .params("content", content)
                            .params("mode", "alipay_app")
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("=获取选择支付签名接口==" + s);
                                    XzZfqmRes xzZfqmRes = new Gson().fromJson(s, XzZfqmRes.class);
                                    if (xzZfqmRes.getStatus_code() == 1) {
                                        // Only a status 1 reply replaces description_str; any
                                        // other reply leaves the earlier value in place, and of
                                        // two overlapping requests the one answered last wins.
                                        description_str = xzZfqmRes.getData().getDescription_str();
                                    }
                                }
                            });
                } else if (xz_position == 0) {
                    OkGo.<String>post(Authority.URL + "generate_paypwd")
                            .params("member_session", Authority.session())
                            .params("content", content)
                            .params("mode", "wxpay_app")
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("=获取选择微信支付签名接口==" + s);
                                    XzZfqmRes xzZfqmRes = new Gson().fromJson(s, XzZfqmRes.class);
                                    if (xzZfqmRes.getStatus_code() == 1) {
                                        description_str = xzZfqmRes.getData().getDescription_str();
                                    }
                                }
                            });
                }

            }
        });
        // 点击支付按钮
        zhifu = findViewById(R.id.zhifu);
        zhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (xz_position == 1) {
                    //支付宝支付
                    if (zongjia.equals("0")) {
                        ToastUtils.show("请使用余额支付");
                        return;
                    }
                    // Copied into a final local at tap time, so a later signature reply does not
                    // change this payment.
                    final String orderInfo = description_str;   // 订单信息
                    // payV2 runs on a new thread and its result Map is posted to mHandler, which
                    // handles it on the main thread.
                    final Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(DingdanTjActivity.this);
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else if (xz_position == 0) {
                    //微信APP支付
                    if (zongjia.equals("0")) {
                        ToastUtils.show("请使用余额支付");
                        return;
                    }
                    // Uses the mch_id, prepay_id, nonce_str, timestamp and sign stored from
                    // initData's wxpay_app reply, with "Sign=WXPay" as the package value and "MD5"
                    // as the sign type.
                    WXPayEntryActivity.wechatPay(DingdanTjActivity.this, "YOUR_WECHAT_APP_ID", mch_id, prepay_id, "Sign=WXPay", nonce_str, timestamp, sign, "MD5");
                } else if (xz_position == 2) {
                    // The locale's number format with at most two fraction digits, so the dialog
                    // shows 99.999 as 100 and 12.5 as 12.5.
                    NumberFormat nf = NumberFormat.getNumberInstance();
                    nf.setMaximumFractionDigits(2);
                    // Parsed only for the amount shown in the dialog; the pay_money request
                    // identifies the order by pay_sn and order id, not by this value.
                    double zongjia1 = Double.parseDouble(zongjia);
                    new PayPasswordDialog.Builder(DingdanTjActivity.this)
                            .setTitle("巅峰销售")
                            .setSubTitle("")
                            .setMoney("¥" + nf.format(zongjia1))
                            .setListener(new PayPasswordDialog.OnListener() {
                                @Override
                                public void onCompleted(BaseDialog dialog, String password) {
                                    //余额支付，使用支付密码
                                    OkGo.<String>post(Authority.URL + "pay_money")
                                            .params("member_session", Authority.session())
                                            .params("payment_code", "pd_pay")
                                            .params("pay_sn", pay_sn + "|" + or)
                                            .params("pay_password", password)
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(String s, Call call, Response response) {
                                                    LogUtil.e("余额支付----" + s);
                                                    YueZfRes yueZfRes = new Gson().fromJson(s, YueZfRes.class);
                                                    // On status 1 the screen moves on to WogoumdActivity
                                                    // via startActivityFinish; in both cases the
                                                    // server's message is shown.
                                                    if (yueZfRes.getStatus_code() == 1) {
                                                        startActivityFinish(WogoumdActivity.class);
                                                        ToastUtils.show(yueZfRes.getMsg());
                                                    } else {
                                                        ToastUtils.show(yueZfRes.getMsg());
                                                    }
                                                }
                                            });
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            }).show();
                }

            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Missing int extras read as 0 and missing string extras as null.
        shul = intent.getIntExtra("shul", 0);
        cart_id = intent.getIntExtra("cart_id", 0);
        represent_id = intent.getIntExtra("represent_id", 0);
        shouhuoId = intent.getIntExtra("shouhuoId", 0);
        vat_hash = intent.getStringExtra("vat_hash");
        pay_sn = intent.getStringExtra("pay_sn");
        goods_name = intent.getStringExtra("goods_name");
        zongjia = intent.getStringExtra("zongjia");
        or = intent.getIntExtra("order_id", 0);
        LogUtil.e("or====" + or);
        LogUtil.e(" pay_sn====" + pay_sn);
        goodName.setText("商品信息:" + goods_name);
        // Shows the pay_sn from the Intent; the reply below may replace the field, but this text
        // is not updated.
        goodBianhao.setText("订单编号:" + pay_sn);
        // 选择支付接口
        OkGo.<String>post(Authority.URL + "commit_opt_pay")
                .params("member_session", Authority.session())
                .params("pay_sn", pay_sn + "|" + or)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("选择支付接口---" + s);
                        XzZfRes xzZfRes = new Gson().fromJson(s, XzZfRes.class);
                        if (xzZfRes.getStatus_code() == 1) {
                            content = xzZfRes.getData().getContent();
                            // The server's pay_sn replaces the Intent value and is what the
                            // balance payment later sends.
                            pay_sn = xzZfRes.getData().getPay_info().getPay_sn();
                            money = xzZfRes.getData().getPay_amount_online();
                            out_trade_no = xzZfRes.getData().getPay_info().getPay_sn();
                            ToastUtils.show(xzZfRes.getMsg());
                            // 获取选择微信支付签名接口
                            OkGo.<String>post(Authority.URL + "generate_paypwd")
                                    .params("member_session", Authority.session())
                                    .params("content", content)
                                    .params("mode", "wxpay_app")
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            LogUtil.e("=获取选择微信支付签名接口==" + s);
                                            WechatPayRes wechatPayRes = new Gson().fromJson(s, WechatPayRes.class);
                                            if (wechatPayRes.getStatus_code() == 1) {
                                                mch_id = wechatPayRes.getData().getMch_id();
                                                nonce_str = wechatPayRes.getData().getNonce_str();
                                                prepay_id = wechatPayRes.getData().getPrepay_id();
                                                sign = wechatPayRes.getData().getSign();
                                                timestamp = wechatPayRes.getData().getTimestamp();
                                            }
                                        }
                                    });
                        } else {
                            ToastUtils.show(xzZfRes.getMsg());
                        }

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dingdan_tj;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.ddtj;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        startActivityFinish(WogoumdActivity.class);
                        ToastUtils.show("支付成功");
                    } else {
                        ToastUtils.show("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
