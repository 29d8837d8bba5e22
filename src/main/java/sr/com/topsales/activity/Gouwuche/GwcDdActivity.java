/*
 * Runs checkout for items passed in from the cart: it lists them, shows a delivery address and a
 * total, lets the user apply a voucher, and submits the order. initData reads the saved address
 * from the "addres" preferences and the item list from the "list" extra, then shows the starting
 * total taken from Authority.zongjia(). initData uses views found in initView, so it must run
 * after it. Both voucher pickers fetch the member's vouchers, open YhqMenuDialog and recompute
 * totalPrice, storing the choice in yhq_id. The address row and onActivityResult keep shouhuoId
 * current. The submit button sends shouhuoId, yhq_id and the cart data, then passes totalPrice to
 * the payment screen.
 */
package sr.com.topsales.activity.Gouwuche;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.BaseApplication;
import sr.com.topsales.Dialog.YhqMenuDialog;
import sr.com.topsales.LoginActivity;
import sr.com.topsales.R;
import sr.com.topsales.activity.Shouye.AddGuanliActivity;
import sr.com.topsales.activity.Shouye.DingdanTjActivity;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.DdYhqRes;
import sr.com.topsales.bean.GwcJsRes;
import sr.com.topsales.bean.TijDdRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.ConvertUtil;
import sr.com.topsales.utils.LogUtil;

/**
 * 购物车 --->订单  订单详情
 */
public class GwcDdActivity extends CommonActivity {

    /**
     * Binds beans to the item rows; built once in initData.
     */
    private CommonAdapter adapter;
    /**
     * Labels for the voucher dialog, rebuilt on each fetch in the same order as res's voucher
     * list, so a dialog position indexes both lists.
     */
    List<String> data = new ArrayList<>();
    /**
     * Items to check out, read from the "list" extra; its size is the item count in every total
     * label.
     */
    private List<GwcJsRes.DataBean.StoreCartListBean> beans;
    private TextView yhq;
    /**
     * Chosen voucher id, sent as "voucher" on submit; it stays 0 until a voucher is picked, and a
     * later pick overwrites it.
     */
    private int yhq_id;
    private LinearLayout youhuiquan;
    private TextView dizhi;
    private ListView listView;
    private LinearLayout ll_dizhi;
    private TextView zj;
    private TextView tj;
    /**
     * Address id sent as "address_id": first read from preferences (0 if none), then replaced by
     * the address page's result.
     */
    private int shouhuoId;
    /**
     * Last voucher response; the dialog listeners read it when a row is picked, so a newer fetch
     * replaces what they index into.
     */
    private DdYhqRes res;
    /**
     * Total passed as "zongjia" to the payment screen: the raw Authority.zongjia() string until a
     * voucher is chosen, then the discounted, rounded value.
     */
    private String totalPrice;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_gwcdd;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.ddtx;
    }


    /**
     * Finds the views and wires three clicks: the voucher row, the address row and the submit
     * button. None of these reads beans until the user acts, so they can be set up before initData
     * fills it.
     */
    @Override
    protected void initView() {
        yhq = (TextView) findViewById(R.id.yhq);

        youhuiquan = (LinearLayout) findViewById(R.id.youhuiquan);
        youhuiquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads the member's vouchers with select_detail_state 1 on every tap, so the list
                // reflects the server at that moment.
                OkGo.<String>post(Authority.URL + "member_voucher")
                        .params("member_session", Authority.session())
                        .params("select_detail_state", "1")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("订单中的优惠券----" + s);
                                Gson gson = new Gson();
                                res = gson.fromJson(s, DdYhqRes.class);
                                // Only status 1 opens the dialog; any other status is dropped
                                // without feedback.
                                if (res.getStatus_code() == 1) {
                                    data = new ArrayList<>();
                                    for (int i = 0; i < res.getData().getVoucher_list().size(); i++) {
                                        data.add("优惠券金额  " + res.getData().getVoucher_list().get(i).getVoucher_price());
                                    }
                                    new YhqMenuDialog.Builder(GwcDdActivity.this)
                                            .setCancel(null)
                                            .setyhqxq("优惠券详情")
                                            .setList(data)
                                            .setListener(new YhqMenuDialog.OnListener() {
                                                @Override
                                                public void onSelected(Dialog dialog, int position, String content) {
                                                    // position is valid for both data and the voucher
                                                    // list because data was built from that list in
                                                    // index order.
                                                    yhq_id = res.getData().getVoucher_list().get(position).getVoucher_id();
                                                    //如果总价 - 优惠券金额 < 0，总价= 0；否则，总价= 总价 - 优惠券金额
                                                    double diff = Double.parseDouble(Authority.zongjia()) - Double.valueOf(res.getData().getVoucher_list().get(position).getVoucher_price());
                                                    yhq.setText(data.get(position));
                                                    // The discount is always taken from
                                                    // Authority.zongjia(), not from the current
                                                    // totalPrice, so a second pick replaces the first
                                                    // discount instead of stacking. Example: total "100"
                                                    // and voucher "30" give diff 70 and totalPrice "70";
                                                    // a voucher of "120" gives diff -20, so totalPrice
                                                    // becomes "0".
                                                    if (diff >= 0) {
                                                        double discounted = ConvertUtil.convertToDouble(Authority.zongjia(), 0.00) - Double.valueOf(res.getData().getVoucher_list().get(position).getVoucher_price());
                                                        NumberFormat numberFormat = NumberFormat.getNumberInstance();
                                                        // 保留两位小数
                                                        numberFormat.setMaximumFractionDigits(2);
                                                        // Rounds to at most two decimals without grouping, so
                                                        // 1234.567 becomes "1234.57": the next screen receives
                                                        // this string as "zongjia" and parses it.
                                                        numberFormat.setGroupingUsed(false);
                                                        totalPrice = numberFormat.format(discounted) + "";
                                                        zj.setText("共" + beans.size() + "件商品 合计¥" + totalPrice);
                                                    } else {
                                                        // A voucher worth more than the total floors the
                                                        // payable amount at zero rather than showing a
                                                        // negative price.
                                                        totalPrice = 0 + "";
                                                        zj.setText("共" + beans.size() + "件商品 合计¥" + totalPrice);
                                                    }
                                                }

                                                @Override
                                                public void onCancel(Dialog dialog) {

                                                }
                                            }).show();
                                }

                            }
                        });

            }
        });


        dizhi = (TextView) findViewById(R.id.dizhi);
        ll_dizhi = (LinearLayout) findViewById(R.id.ll_dizhi);
        // Request code 1 must match the check in onActivityResult, or the chosen address is
        // ignored.
        ll_dizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GwcDdActivity.this, AddGuanliActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        listView = (ListView) findViewById(R.id.listView);
        zj = (TextView) findViewById(R.id.zj);

        tj = (TextView) findViewById(R.id.tj);
        tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "设置地址" is the placeholder initData shows when no address name is saved, so
                // submitting is blocked until a real address is shown.
                if (dizhi.getText().toString().equals("设置地址")) {
                    ToastUtils.show("请设置收货地址");
                    return;
                }
                LogUtil.e("yhq_id" + yhq_id);

                // cart_id and the hash values come from Authority; shouhuoId and yhq_id are the
                // values held at the time of the tap, and voucher is 0 when none was picked.
                OkGo.<String>post(Authority.URL + "commit_order_pay")
                        .params("member_session", Authority.session())
                        .params("cart_id", Authority.id())
                        .params("order_from", 2)
                        .params("ifcart", 1)
                        .params("pay_name", "online")
                        .params("vat_hash", Authority.vat_hash())
                        .params("address_id", shouhuoId)
                        .params("offpay_hash", Authority.offpay_hash())
                        .params("offpay_hash_batch", Authority.offpay_hash_batch())
                        .params("represent_id", 0)
                        .params("invoice_id", 0)
                        .params("voucher", yhq_id)
                        .params("pay_message", 0)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("提交生成订单---" + s);
                                TijDdRes res = new Gson().fromJson(s, TijDdRes.class);
                                // Status 1 goes to payment; 400 sends the user to login with tag
                                // "other"; any other status only shows the server message.
                                if (res.getStatus_code() == 1) {
                                    Intent intent = new Intent(GwcDdActivity.this, DingdanTjActivity.class);
                                    intent.putExtra("pay_sn", res.getData().getPay_sn());
                                    // Only the first item's name is passed, so the payment screen
                                    // names one product even for several items.
                                    intent.putExtra("goods_name", beans.get(0).getGoods_name());
                                    intent.putExtra("zongjia", totalPrice);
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
        });

    }

    /**
     * Filled in initData with each item's store id as an Integer; within this class it is only
     * logged.
     */
    private List<Integer> storeIdList = new ArrayList<>();

    /**
     * Loads the address and items, sets up the list and shows the starting total. The voucher
     * pickers and the submit button depend on beans and totalPrice, which are set here.
     */
    @Override
    protected void initData() {
        // An empty saved name means no address yet; shouhuoId then defaults to 0 and the label
        // shows the placeholder that blocks submit.
        SharedPreferences sp = BaseApplication.getContext().getSharedPreferences("addres", Context.MODE_PRIVATE);
        String addres_name = sp.getString("addres_name", "");
        String addres_phone = sp.getString("addres_phone", "");
        String addres_ssq = sp.getString("addres_ssq", "");
        String addres_xxadd = sp.getString("addres_xxadd", "");
        shouhuoId = sp.getInt("addres_shouhuoId", 0);
        LogUtil.e("addres_name" + addres_name);
        if (addres_name.isEmpty()) {
            dizhi.setText("设置地址");
        } else {
            dizhi.setText(addres_name + "  " + addres_phone + "  " + addres_ssq + addres_xxadd);
        }
        // The caller must put a serializable list of StoreCartListBean under "list"; if the extra
        // is missing, beans is null and the loop below throws.
        beans = (List<GwcJsRes.DataBean.StoreCartListBean>) getIntent().getSerializableExtra("list");
        for (int i = 0; i < beans.size(); i++) {
            // Integer.valueOf throws NumberFormatException if a store id is not a plain integer
            // string.
            storeIdList.add(Integer.valueOf(beans.get(i).getStore_id()));
        }

        LogUtil.e("店铺ID---" + storeIdList);
        adapter = new CommonAdapter<GwcJsRes.DataBean.StoreCartListBean>(BaseApplication.getContext(), beans, R.layout.item_gwc_ddxq) {
            @Override
            public void convert(ViewHolder holder, GwcJsRes.DataBean.StoreCartListBean bean) {
                holder.setText(R.id.name, bean.getGoods_name());
                holder.setText(R.id.jiage, "¥" + bean.getGoods_promotion_price());
                holder.setImageGlide(GwcDdActivity.this, bean.getGoods_image_url(), R.id.img);
                // Each row's voucher button repeats the header flow and changes the whole order's
                // total and voucher, not just that row's price.
                holder.setOnClickListener(R.id.youhuiquan, new View.OnClickListener() {
                    @Override

                    public void onClick(View view) {

                        OkGo.<String>post(Authority.URL + "member_voucher")
                                .params("member_session", Authority.session())
                                .params("select_detail_state", "1")
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        LogUtil.e("订单中的优惠券----" + s);
                                        Gson gson = new Gson();
                                        res = gson.fromJson(s, DdYhqRes.class);
                                        if (res.getStatus_code() == 1) {
                                            data = new ArrayList<>();
                                            for (int i = 0; i < res.getData().getVoucher_list().size(); i++) {
                                                data.add("优惠券金额  " + res.getData().getVoucher_list().get(i).getVoucher_price());
                                            }
                                            new YhqMenuDialog.Builder(GwcDdActivity.this)
                                                    .setCancel(null)
                                                    .setyhqxq("优惠券详情")
                                                    .setList(data)
                                                    .setListener(new YhqMenuDialog.OnListener() {
                                                        @Override
                                                        public void onSelected(Dialog dialog, int position, String content) {
                                                            // Same selection logic as the header picker: the
                                                            // label is set, then yhq_id, then the total is
                                                            // recomputed from Authority.zongjia().
                                                            yhq.setText(data.get(position));
                                                            yhq_id = res.getData().getVoucher_list().get(position).getVoucher_id();
                                                            double diff = Double.parseDouble(Authority.zongjia()) - Double.valueOf(res.getData().getVoucher_list().get(position).getVoucher_price());
                                                            if (diff >= 0) {
                                                                double discounted = ConvertUtil.convertToDouble(Authority.zongjia(), 0.00) - Double.valueOf(res.getData().getVoucher_list().get(position).getVoucher_price());
                                                                NumberFormat numberFormat = NumberFormat.getNumberInstance();
                                                                // 保留两位小数
                                                                numberFormat.setMaximumFractionDigits(2);
                                                                // Turning grouping off keeps the string parseable
                                                                // when it is passed on as "zongjia".
                                                                numberFormat.setGroupingUsed(false);
                                                                totalPrice = numberFormat.format(discounted) + "";
                                                                zj.setText("共" + beans.size() + "件商品 合计¥" + totalPrice);
                                                            } else {
                                                                totalPrice = 0 + "";
                                                                zj.setText("共" + beans.size() + "件商品 合计¥" + totalPrice);
                                                            }

                                                        }

                                                        @Override
                                                        public void onCancel(Dialog dialog) {

                                                        }
                                                    }).show();
                                        }

                                    }
                                });
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // totalPrice keeps the unformatted string, and only the label is rounded. For example,
        // "59.999" is shown as "60" but passed on as "59.999" unless a voucher is chosen.
        totalPrice = Authority.zongjia();
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        // 保留两位小数
        numberFormat.setMaximumFractionDigits(2);
        // Throws if Authority.zongjia() is null or not numeric, before the total label is set.
        double total = Double.parseDouble(totalPrice);
        zj.setText("共" + beans.size() + "件商品 合计¥" + numberFormat.format(total));

    }

    /**
     * Applies the address picked on AddGuanliActivity; it does not write it back to the "addres"
     * preferences, so the next visit starts from the saved one again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the shown address and shouhuoId
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("phone");
            String ssq = data.getStringExtra("ssq");
            String xxadd = data.getStringExtra("xxadd");
            // A result without "shouhuoId" resets the address id to 0 even though the label shows
            // the returned text.
            shouhuoId = data.getIntExtra("shouhuoId", 0);
            dizhi.setText(name + "  " + phone + "  " + ssq + xxadd);
        }
    }

    /**
     * Removes repeated strings in place and keeps the first occurrence of each, so ["a","b","a"]
     * becomes ["a","b"]. It returns the same list it was given, now changed, and a null list
     * throws.
     */
    public static List<String> removeDuplicate(List<String> list) {
        Set<String> set = new LinkedHashSet<String>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }
}
