/*
 * Loads one order by its "order_id" Intent extra and shows its status, tracking number, courier,
 * address, payment method, order number, time and goods. initData posts order_details and keeps
 * the parsed reply in the res field. The contact, phone and copy actions all read store or
 * shipping data from that field, taking the store data from the order's first goods entry.
 * Confirming receipt posts order_change and, on status 1, calls initData again, so the same screen
 * shows the new state and rebuilds the goods list.
 */
package sr.com.topsales.activity.Me;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.BaseApplication;
import sr.com.topsales.Dialog.KefuMenuDialog;
import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.DdxqRes;
import sr.com.topsales.bean.QrshRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.commListview.WrapContentListView;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.ConvertUtil;
import sr.com.topsales.utils.LogUtil;

public class DingdanXqActivity extends CommonActivity {


    private LinearLayout kefu;
    private LinearLayout phone;
    private TextView copy;
    private TextView ddzt;
    private TextView ydbh;
    private TextView kuaidi;
    private TextView dizhi;
    private TextView zffs;
    private TextView ddbh;
    private TextView xdsj;
    private Button qrsh;
    private WrapContentListView listView;
    private CommonAdapter adapter;
    /**
     * Latest order_details reply, replaced on every initData call, even when its status is not 1.
     * It is null until the first reply arrives.
     */
    private DdxqRes res;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_dingdan_xq;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.ddxq;
    }

    @Override
    protected void initView() {

        kefu = (LinearLayout) findViewById(R.id.kefu);
        kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a reply with data has been stored in res.
                if (res == null || res.getData() == null) {
                    return;
                }
                // QQ and getStore_ww values both come from the first goods entry of the order.
                new KefuMenuDialog.Builder(DingdanXqActivity.this)
                        .setQQ(res.getData().getOrder_info().getExtend_order_goods().get(0).getStore_qq())
                        .setWangwang(res.getData().getOrder_info().getExtend_order_goods().get(0).getStore_ww())
                        .setListener(new KefuMenuDialog.OnListener() {
                            @Override
                            public void onOne() {
                                // ACTION_VIEW on a link built from the store's QQ number. If no
                                // installed app handles it, startActivity throws and the catch
                                // shows the install hint instead.
                                try {
                                    ToastUtils.show("请咨询此QQ客服");
                                    String url = "mqqwpa://im/chat?chat_type=crm&uin=" + res.getData().getOrder_info().getExtend_order_goods().get(0).getStore_qq();//uin是发送过去的qq号码
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.show("请检查是否安装QQ");
                                }
                            }

                            @Override
                            public void onTwo() {
                                // Copies the getStore_ww value as plain text under the label
                                // "Label".
                                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                ClipData mClipData = ClipData.newPlainText("Label", res.getData().getOrder_info().getExtend_order_goods().get(0).getStore_ww());
                                cmb.setPrimaryClip(mClipData);
                                ToastUtils.show("复制成功");
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .setGravity(Gravity.CENTER)
                        .setAnimStyle(R.style.IOSAnimStyle)
                        .show();
            }
        });

        phone = (LinearLayout) findViewById(R.id.phone);
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                // Dials the first goods entry's store phone number through callPhone.
                callPhone(res.getData().getOrder_info().getExtend_order_goods().get(0).getStore_phone());
            }
        });
        copy = (TextView) findViewById(R.id.copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // initData hides this button when the shipping code is null or empty.
                ClipData mClipData = ClipData.newPlainText("Label", res.getData().getOrder_info().getShipping_code());
                cmb.setPrimaryClip(mClipData);
                ToastUtils.show("复制成功");
            }
        });
        ddzt = (TextView) findViewById(R.id.ddzt);

        ydbh = (TextView) findViewById(R.id.ydbh);
        kuaidi = (TextView) findViewById(R.id.kuaidi);
        dizhi = (TextView) findViewById(R.id.dizhi);
        zffs = (TextView) findViewById(R.id.zffs);
        ddbh = (TextView) findViewById(R.id.ddbh);
        xdsj = (TextView) findViewById(R.id.xdsj);
        qrsh = (Button) findViewById(R.id.qrsh);
        qrsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the order from the same "order_id" extra that initData loaded as received
                // with state_type "order_receive".
                OkGo.post(Authority.URL + "order_change")
                        .params("member_session", Authority.session())
                        .params("order_id", getIntent().getIntExtra("order_id", 0))
                        .params("state_type", "order_receive")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("确认收货----" + s);
                                // This local res is the confirm reply and does not touch the field
                                // that initData fills.
                                QrshRes res = new Gson().fromJson(s, QrshRes.class);
                                // The server's message is shown whatever the status.
                                ToastUtils.show(res.getMsg());
                                if (res.getStatus_code() == 1) {
                                    // The reload replaces the res field, the status texts and the
                                    // adapter.
                                    initData();
                                }
                            }
                        });
            }
        });
        listView = (WrapContentListView) findViewById(R.id.listView);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing; the request is still sent with that value.
        int order_id = intent.getIntExtra("order_id", 0);
        OkGo.post(Authority.URL + "order_details")
                .params("member_session", Authority.session())
                .params("order_id", order_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("订单详情----" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, DdxqRes.class);
                        // Only status 1 changes the views, but the res field has already been
                        // replaced by this reply.
                        if (res.getStatus_code() == 1) {
                            // Codes 10, 20, 30, 40 and 0 map to unpaid, paid, shipped, completed
                            // and cancelled. Any other code leaves ddzt's previous text.
                            if (res.getData().getOrder_info().getOrder_state() == 10) {
                                ddzt.setText("未付款");
                            }else if (res.getData().getOrder_info().getOrder_state() == 20) {
                                ddzt.setText("已付款");
                            }else if (res.getData().getOrder_info().getOrder_state() == 30) {
                                ddzt.setText("已发货");
                            }else if (res.getData().getOrder_info().getOrder_state() == 40) {
                                ddzt.setText("已完成");
                            }else if (res.getData().getOrder_info().getOrder_state() == 0) {
                                ddzt.setText("已取消");
                            }
                            ydbh.setText(res.getData().getOrder_info().getShipping_code());
                            // The copy button is shown only when there is a tracking number to
                            // copy.
                            if (res.getData().getOrder_info().getShipping_code() == null || res.getData().getOrder_info().getShipping_code().isEmpty()){
                                copy.setVisibility(View.GONE);
                            }else{
                                copy.setVisibility(View.VISIBLE);
                            }
                            kuaidi.setText(res.getData().getOrder_info().getExpress_name());
                            // Receiver phone and address are joined with four spaces.
                            dizhi.setText(res.getData().getOrder_info().getExtend_order_common().getReciver_info().getPhone() + "    " + res.getData().getOrder_info().getExtend_order_common().getReciver_info().getAddress());
                            zffs.setText(res.getData().getOrder_info().getPayment_name());
                            ddbh.setText(res.getData().getOrder_info().getOrder_sn());
                            // add_time is concatenated to a string before ConvertUtil.timet
                            // formats it.
                            xdsj.setText(ConvertUtil.timet(res.getData().getOrder_info().getAdd_time() + ""));

                            // One row per goods entry in the order, built again on every reload.
                            adapter = new CommonAdapter<DdxqRes.DataBean.OrderInfoBean.ExtendOrderGoodsBean>(BaseApplication.getContext(), res.getData().getOrder_info().getExtend_order_goods(), R.layout.item_item_gmdd) {
                                @Override
                                public void convert(ViewHolder holder, DdxqRes.DataBean.OrderInfoBean.ExtendOrderGoodsBean data) {
                                    holder.setImageGlide(DingdanXqActivity.this, data.getGoods_image(), R.id.dd_image);
                                    holder.setText(R.id.sp_name, data.getGoods_name());
                                    holder.setText(R.id.shuliang, "x" + data.getGoods_num());
                                    holder.setText(R.id.jinqian, "¥ " + data.getGoods_pay_price());
                                    TextView pj = holder.getView(R.id.pj);
                                    // The pj view is hidden in every row on this screen.
                                    pj.setVisibility(View.GONE);
                                }
                            };
                            listView.setAdapter(adapter);
                        }
                    }
                });


    }

    /**
     * ACTION_DIAL opens the dialer with "tel:" plus the number filled in and does not place the
     * call itself.
     */
    public void callPhone(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

}
