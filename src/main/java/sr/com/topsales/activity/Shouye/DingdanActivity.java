/*
 * Runs the order confirmation screen for a single product, taking the count, price, image, name,
 * cart and hash values from the launching intent and a default address from shared preferences.
 * The quantity control and the voucher dialog both rewrite the shared total zongjia and the zj
 * label from shul, goods_price and yhq_jian. Vouchers load in the background into res and the
 * label list data, which the dialog shows. Another address can be picked through AddGuanliActivity
 * under request code 1. Submitting posts commit_order_pay and routes the user by the status code.
 */
package sr.com.topsales.activity.Shouye;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.BaseApplication;
import sr.com.topsales.Dialog.YhqMenuDialog;
import sr.com.topsales.LoginActivity;
import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.DdYhqRes;
import sr.com.topsales.bean.TijDdRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.ConvertUtil;
import sr.com.topsales.utils.LogUtil;
import sr.com.topsales.widget.NumberAddSubView;

public class DingdanActivity extends CommonActivity {
    /**
     * Labels for the voucher dialog, filled in the same loop as res's voucher list, so a dialog
     * position indexes both lists alike.
     */
    List<String> data = new ArrayList<>();
    private String goods_name;
    private String goods_image;
    private String goods_price;
    private TextView dizhi,name,jiage,zj;
    private LinearLayout ll_dizhi,youhuiquan;
    private int shul;
    /**
     * Discount of the chosen voucher, 0 until one is picked, kept so that later quantity changes
     * apply it again.
     */
    private double yhq_jian;
    private ImageView img;
    private NumberAddSubView pop_nas;
    private String vat_hash;
    private int cart_id;
    private int represent_id;
    private int dianpu_id;
    /**
     * Sent as the "voucher" parameter and stays 0 when no voucher was chosen.
     */
    private int yhq_id=0;
    /**
     * Address id sent with the order, taken from preferences and replaced by the AddGuanliActivity
     * result.
     */
    private int shouhuoId;
    private TextView tj,yhq;
    /**
     * Voucher response, null until the member_voucher request in initData succeeds.
     */
    private DdYhqRes res;
    /**
     * Total as display text, also passed to the payment screen as "zongjia".
     */
    private String zongjia;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_dingdan;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.ddtx;
    }

    @Override
    protected void initView() {

        dizhi = (TextView) findViewById(R.id.dizhi);
        ll_dizhi = (LinearLayout) findViewById(R.id.ll_dizhi);
        ll_dizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(DingdanActivity.this,AddGuanliActivity.class);
                // Request code 1 is the case onActivityResult handles to read the chosen address.
                startActivityForResult(intent, 1);
            }
        });
        yhq = (TextView) findViewById(R.id.yhq);
        pop_nas = (NumberAddSubView) findViewById(R.id.pop_nas);
        pop_nas.setOnButtonClickListener(new NumberAddSubView.OnButtonClickListener() {
            @Override
            public void onButtonAddClick(View view, int number) {
            // Each quantity change recomputes zongjia from unit price times count, for example price
            // 12.5 and 3 items gives 37.5, less the picked voucher's discount (not below 0).
            shul=number;
            double price= ConvertUtil.convertToDouble(goods_price,0d);
                    zongjia = ConvertUtil.doubleToString(Math.max(0, price * shul - yhq_jian));
                    zj.setText("共"+shul+"件商品 合计¥"+zongjia);
            }

            @Override
            public void onButtonSubClick(View view, int number) {
                // Same formula as the add button, for example price 12.5, 2 items and a 30 voucher
                // gives max(0, 25 - 30) = 0.
                shul=number;
                double price= ConvertUtil.convertToDouble(goods_price,0d);
                zongjia = ConvertUtil.doubleToString(Math.max(0, price * shul - yhq_jian));
                zj.setText("共"+shul+"件商品 合计¥"+zongjia);

            }
        });

        img = (ImageView) findViewById(R.id.img);
        name = (TextView) findViewById(R.id.name);
        jiage = (TextView) findViewById(R.id.jiage);
        zj = (TextView) findViewById(R.id.zj);
        youhuiquan = (LinearLayout) findViewById(R.id.youhuiquan);
        youhuiquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new YhqMenuDialog.Builder(DingdanActivity.this).setCancel(null).setyhqxq("优惠券详情").setList(data).setListener(new YhqMenuDialog.OnListener() {
                    @Override
                    public void onSelected(Dialog dialog, int position, String text) {
                        // The position indexes res's voucher list directly, which matches data
                        // because both were built in one loop.
                        yhq_id = res.getData().getVoucher_list().get(position).getVoucher_id();
                        // The voucher price string is parsed with Double.valueOf, so a value that
                        // isn't a number throws NumberFormatException.
                        yhq_jian = Double.valueOf(res.getData().getVoucher_list().get(position).getVoucher_price());
                        // The voucher is subtracted from price times count, so a second pick
                        // replaces the first discount instead of adding to it.
                        double diff=ConvertUtil.convertToDouble(goods_price,0d)*shul - Double.valueOf(res.getData().getVoucher_list().get(position).getVoucher_price());
                        LogUtil.e("价格----"+diff);
                        // The row label, such as "优惠券金额  20", becomes the voucher text on the
                        // screen.
                        yhq.setText(data.get(position));
                        // A negative diff, for example price 10 with 1 item and a 20 voucher
                        // giving -10, drops into the else branch and shows a total of 0.
                        if(diff>=0){
                            double td = ConvertUtil.convertToDouble(goods_price,0d)*shul;
                            double value = td - Double.valueOf(res.getData().getVoucher_list().get(position).getVoucher_price());
                            // Formats the discounted total to at most two decimals, for example
                            // 100 - 20.5 gives "79.5" and 33.333 gives "33.33", without thousands
                            // separators and with a point whatever the device's language, since zongjia
                            // is parsed as a number later.
                            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                            nf.setMaximumFractionDigits(2);
                            nf.setGroupingUsed(false);
                            zongjia = "" + nf.format(value);
                            zj.setText("共"+shul+"件商品 合计¥"+zongjia);
                                }else {
                            // Uses the same label format as the positive branch, so only the
                            // amount differs.
                            zongjia = "" + 0;
                            zj.setText("共"+shul+"件商品 合计¥"+zongjia);
                        }

                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                }).show();
            }
        });
        tj = (TextView) findViewById(R.id.tj);
        tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dz = dizhi.getText().toString();
                // "设置地址" is the placeholder initData writes when no address name is stored, so the
                // check compares the text on screen.
                if(dz.equals("设置地址")){
                    ToastUtils.show("请设置收货地址");
                }else {
                    // Cart id and count are joined by "|", for example cart 57 with 3 items gives
                    // "57|3".
                    String cart_id_shul = cart_id+"|"+shul;
                    LogUtil.e("yhq_id"+yhq_id);
                    // The order carries the session, cart entry, address, voucher id and the
                    // hashes from Authority and the intent, and all of them are read when the
                    // button is clicked.
                    OkGo.post(Authority.URL + "commit_order_pay")
                            .params("member_session", Authority.session())
                            .params("cart_id[0]", cart_id_shul)
                            .params("order_from", 2)
                            .params("ifcart", 0)
                            .params("pay_name", "online")
                            .params("vat_hash", vat_hash)
                            .params("address_id", shouhuoId)
                            .params("offpay_hash", Authority.offpay_hash())
                            .params("offpay_hash_batch", Authority.offpay_hash_batch())
                            .params("represent_id", represent_id)
                            .params("invoice_id", 0)
                            .params("voucher", yhq_id)
                            .params("pay_message", 0)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("提交生成订单---" + s);
                                    Gson gson = new Gson();
                                    // This local res hides the voucher field of the same name
                                    // within the callback.
                                    TijDdRes res = gson.fromJson(s, TijDdRes.class);
                                    // Status 1 opens the payment screen with the returned pay_sn
                                    // and the displayed total zongjia. Status 400 sends the user to
                                    // login with tag "other". Any other status only shows the
                                    // message.
                                    if (res.getStatus_code() == 1) {
                                        // The payment screen gets zongjia as text, so it shows the
                                        // same total the user saw, voucher included.
                                        Intent intent = new Intent(DingdanActivity.this, DingdanTjActivity.class);
                                        intent.putExtra("pay_sn", res.getData().getPay_sn());
                                        intent.putExtra("goods_name",goods_name);
                                        intent.putExtra("zongjia",zongjia);
                                        startActivity(intent);
                                        ToastUtils.show(res.getMsg());
                                    } else if (res.getStatus_code() == 400) {
                                        ToastUtils.show(res.getMsg());
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.putExtra("tag", "other");
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.show(res.getMsg());
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Uses the views found in initView, such as dizhi, pop_nas, img and zj, so it must run after
     * initView.
     */
    @Override
    protected void initData() {

        // The stored fields fill the address line when a name exists.
        SharedPreferences shared = BaseApplication.getContext().getSharedPreferences("addres", MODE_PRIVATE);
        String addresName = shared.getString("addres_name", "");
        String phone = shared.getString("addres_phone", "");
        String ssq = shared.getString("addres_ssq", "");
        String xxadd = shared.getString("addres_xxadd", "");
        // Stays 0 when no address id is stored.
        shouhuoId = shared.getInt("addres_shouhuoId",0);
        LogUtil.e("addres_name"+addresName);
        if(addresName.isEmpty()){
            dizhi.setText("设置地址");
        }else {
            dizhi.setText(addresName + "  " + phone + "  " + ssq + xxadd);
        }
        Intent intent = getIntent();    //得到intent
        // A missing "shul" extra gives 0 items and so a first total of 0.
        shul = intent.getIntExtra("shul",0);
        pop_nas.setValue(shul);
        goods_image = intent.getStringExtra("goods_image");
        goods_name = intent.getStringExtra("goods_name");
        goods_price = intent.getStringExtra("goods_price");
        vat_hash = intent.getStringExtra("vat_hash");
        cart_id = intent.getIntExtra("cart_id",0);
        represent_id = intent.getIntExtra("represent_id",0);
        dianpu_id = intent.getIntExtra("dianpu_id",0);

        // Glide loads the image URL or path asynchronously into img.
        Glide.with(this).load(goods_image).into(img);
        name.setText(goods_name);
        jiage.setText("¥"+goods_price);
        // At start no voucher is picked, so the total is plain price times count, for example
        // "12.5" and 2 gives 25.
        double price= ConvertUtil.convertToDouble(goods_price,0d);
        zongjia = ConvertUtil.doubleToString(price * shul);
        zj.setText("共"+shul+"件商品 合计¥"+zongjia);


        // Fetches the member's vouchers, and the dialog can only list them once this response has
        // arrived.
        PostRequest request = OkGo.post(Authority.URL + "member_voucher")
                .params("member_session", Authority.session())
                .params("select_detail_state", "1");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("订单中的优惠券----"+s);
                Gson gson = new Gson();
                res = gson.fromJson(s, DdYhqRes.class);
                // Only status 1 fills data, otherwise the dialog opens with an empty list.
                if(res.getStatus_code()==1) {
                    // Each voucher adds one label, in the same order as the response list.
                    for (int i = 0; i < res.getData().getVoucher_list().size(); i++) {
                        data.add("优惠券金额  "+ res.getData().getVoucher_list().get(i).getVoucher_price());
                    }
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 (the address picker) is handled, and other codes are ignored.
        switch (requestCode) {
            case 1:
                // A result other than RESULT_OK, such as backing out, keeps the current address
                // and shouhuoId.
                if (resultCode == RESULT_OK) {
                    // The parameter data here is the result intent and hides the voucher label
                    // list field.
                    String name = data.getStringExtra("name");
                    String phone = data.getStringExtra("phone");
                    String ssq = data.getStringExtra("ssq");
                    String xxadd = data.getStringExtra("xxadd");
                    // A missing "shouhuoId" extra sets the address id to 0, which is then sent
                    // with the order.
                    shouhuoId = data.getIntExtra("shouhuoId",0);
                    dizhi.setText(name + "  " + phone + "  " + ssq + xxadd);
                }
                break;
            default:
                break;
        }
    }
}
