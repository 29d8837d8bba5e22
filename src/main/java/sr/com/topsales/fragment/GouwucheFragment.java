/*
 * Runs the shopping-cart page: it loads the member's cart, shows one selectable row per item,
 * changes quantities, deletes rows, and keeps a count and price total. Every load rebuilds
 * goodsList from res, and a row position indexes both goodsList and res's store_cart_list, so the
 * two share one order. A tick sets a row's "id" flag to "1" and adds its cart id to myArrayList.
 * Accepted quantity changes are recorded in cart_sl. Checkout joins ticked ids with quantities,
 * posts buy_step, stores the returned hashes and total, and opens the order screen.
 */
package sr.com.topsales.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.BaseApplication;
import sr.com.topsales.BeanAdapter.CartAdapter;
import sr.com.topsales.LoginActivity;
import sr.com.topsales.R;
import sr.com.topsales.activity.Gouwuche.GwcDdActivity;
import sr.com.topsales.baseFragment.CommonLazyFragment;
import sr.com.topsales.bean.GouwucheRes;
import sr.com.topsales.bean.GwcJsRes;
import sr.com.topsales.bean.ShanchuRes;
import sr.com.topsales.bean.ShulRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.okgoCallback.DialogCallback;
import sr.com.topsales.utils.LUtil;
import sr.com.topsales.utils.LogUtil;

public class GouwucheFragment  extends CommonLazyFragment implements CartAdapter.ItemClickListener {

        private CartAdapter adapter;
        /**
         * Row maps keyed "id" (selection flag "1" or "0"), "product_name", "shou" (unit price as
         * text), "cart_num", and "product_zhanshiimg". Stays null until the first successful cart
         * load.
         */
        private List<HashMap<String, String>> goodsList;
        private ListView listView;
        private CheckBox all_chekbox;
        private double totalPrice = 0.00;
        private int totalCount = 0;
        /**
         * Cart ids of ticked rows, as strings. Adds can repeat an id, so removeDuplicate is run
         * before the list is used.
         */
        ArrayList<String> myArrayList = new ArrayList<>();
        private RefreshLayout refreshLayout;
        private TextView shul,tv_total_price,tv_go_to_pay;
        /**
         * Last cart reply. Every position-based lookup below reads its store_cart_list.
         */
        private GouwucheRes res;
        /**
         * Joined checkout string of the form "id|qty,id|qty", also saved for the order screen.
         */
        private String pinjie_id;

        private int cart_shul = 1;
        /**
         * Quantity confirmed by upcart for each row position, 0 meaning none yet. The length
         * allows positions up to 9998.
         */
        private int[] cart_sl=new int[9999];
    public static GouwucheFragment newInstance() {
        return new GouwucheFragment();
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gouwuche;
    }

    @Override
    protected void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener(){
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Ends the pull-to-refresh animation after 500 ms, whether or not the reload below
                // has answered.
                refreshLayout.finishRefresh(500);
                initData();
            }
        });
        shul = (TextView) findViewById(R.id.shul);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_go_to_pay = (TextView) findViewById(R.id.tv_go_to_pay);
        tv_go_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeDuplicate(myArrayList);
                StringBuilder stringBuilder = new StringBuilder(myArrayList.size() * 3);
                stringBuilder.append("");
                for (int i = 0; i < myArrayList.size(); i++) {
                    if (i > 0) {
                        stringBuilder.append(",");
                    }
                    // p is the row of this cart id. Quantity 0 means no confirmed +/- for that
                    // row, so the count from the last cart load is sent.
                    int p = 0;
                    // Walks store_cart_list until its cart id equals the ticked id. For example,
                    // ticked "12" in a list with ids 7 and 12 stops at p = 1. Every ticked id must
                    // be in the current list, or p runs past its end.
                    while (!myArrayList.get(i).equals(String.valueOf(res.getData().getStore_cart_list().get(p).getCart_id()))) {
                        p++;
                    }
                    if (cart_sl[p]==0){
                        cart_sl[p] = res.getData().getStore_cart_list().get(p).getGoods_num();
                    }
                    // With rows 12 (confirmed 2) and 7 (none, loaded 1), the result is "12|2,7|1".
                    stringBuilder.append(myArrayList.get(i) + "|" + cart_sl[p]);
                }
                pinjie_id = stringBuilder.append("").toString();
                LogUtil.e("拼接的ID-->" + pinjie_id);
                OkGo.<String>post(Authority.URL+"buy_step")
                        .params("member_session", Authority.session())
                        .params("ifcart",1)
                        .params("cart_id",pinjie_id)
                        .execute(new DialogCallback(getActivity()) {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LUtil.e("--购物车结算--"+s);
                                GwcJsRes res = new Gson().fromJson(s,GwcJsRes.class);
                                if (res.getStatus_code()==1){
                                    // GouwucheFragment.this.res is the cart reply; the local res
                                    // here is the buy_step reply. Each built map has flag "1", so
                                    // goodsList.remove drops only ticked rows whose name, price,
                                    // count and image still equal the last load.
                                    for (int i=0;i<GouwucheFragment.this.res.getData().getStore_cart_list().size();i++) {
                                        HashMap<String, String> new_map = new HashMap<>();
                                        new_map.put("id", "1");
                                        new_map.put("product_name", GouwucheFragment.this.res.getData().getStore_cart_list().get(i).getGoods_name());
                                        new_map.put("shou", GouwucheFragment.this.res.getData().getStore_cart_list().get(i).getGoods_promotion_price());
                                        new_map.put("cart_num", String.valueOf(GouwucheFragment.this.res.getData().getStore_cart_list().get(i).getGoods_num()));
                                        new_map.put("product_zhanshiimg", GouwucheFragment.this.res.getData().getStore_cart_list().get(i).getGoods_image());
                                        goodsList.remove(new_map);
                                        myArrayList.remove(String.valueOf(GouwucheFragment.this.res.getData().getStore_cart_list().get(i).getCart_id()));
                                    }
                                    adapter.notifyDataSetChanged();
                                    // Saves what the order screen reads: freight and VAT hashes
                                    // from buy_step, the total from the last priceControl, and the
                                    // joined id string.
                                    SharedPreferences jiesuan = BaseApplication.getContext().getSharedPreferences("freight_hash",Context.MODE_PRIVATE);
                                    SharedPreferences.Editor edit = jiesuan.edit();
                                    edit.putString("freight_hash_key",res.getData().getFreight_hash());
                                    edit.putString("vat_hash",res.getData().getVat_hash());
                                    edit.putString("zongjia",String.valueOf(totalPrice));
                                    edit.putString("id",pinjie_id);
                                    edit.apply();
                                    all_chekbox.setChecked(false);
                                    tv_total_price.setText("合计");
                                    tv_go_to_pay.setText("结算");
                                    Intent intent = new Intent(getSupportActivity(),GwcDdActivity.class);
                                    // Gson fills List fields with ArrayList, which is
                                    // Serializable, so the cast holds for the parsed reply.
                                    intent.putExtra("list", (Serializable) res.getData().getStore_cart_list());
                                    startActivity(intent);
                                }else {
                                    ToastUtils.show(res.getMsg());
                                }
                            }
                        });
            }
        });
        all_chekbox = (CheckBox) findViewById(R.id.all_chekbox);
        all_chekbox.setChecked(false);
        //全选点击
        all_chekbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards clicks made before the first successful cart load.
                if (res == null || res.getData() == null) {
                    return;
                }
                // Flips every row flag first. The checkbox state it then sets, not the click
                // itself, decides whether ids are added or removed below.
                AllTheSelected(true);
                if (all_chekbox.isChecked()) {
                    for (int i = 0; i < goodsList.size(); i++) {
                        removeDuplicate(myArrayList);
                        // Index i reads store_cart_list, relying on goodsList having the same
                        // length and order.
                        myArrayList.add(String.valueOf(res.getData().getStore_cart_list().get(i).getCart_id()));
                    }
                    // The last add can repeat an id ticked before, which one untick would not remove.
                    removeDuplicate(myArrayList);
                   adapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < goodsList.size(); i++) {
                        // List.remove(Object) drops one occurrence per call, which is why
                        // duplicates are cleared when ticking.
                        myArrayList.remove(String.valueOf(res.getData().getStore_cart_list().get(i).getCart_id()));
                    }
                   adapter.notifyDataSetChanged();
                }
            }
        });
        listView= (ListView) findViewById(R.id.listView);

    }

    @Override
    protected void initData() {
        OkGo.<String>post(Authority.URL+"cart")
                .params("member_session", Authority.session())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("购物车----"+s);
                       Gson gson = new Gson();
                        res = gson.fromJson(s,GouwucheRes.class);
                        // Status 1 fills the list, and 400 sends the user to login with tag
                        // "other". Any other code is shown as an empty cart with checkout and
                        // select-all turned off.
                        if (res.getStatus_code()==1) {
                            gwc();
                            tv_go_to_pay.setEnabled(true);
                            all_chekbox.setEnabled(true);
                            listView.setVisibility(View.VISIBLE);
                        }else if(res.getStatus_code()==400){
                            ToastUtils.show(res.getMsg());
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.putExtra("tag","other");
                            startActivity(intent);
                        }else {
                            listView.setVisibility(View.GONE);
                            all_chekbox.setEnabled(false);
                            tv_go_to_pay.setEnabled(false);
                            shul.setText("共0件宝贝");
                        }
                    }
                });
    }
    private void gwc() {
        // Rebuilt from scratch with a new adapter on every load, so every row's flag starts at
        // "0", and the ticked ids and confirmed quantities of the old rows are dropped.
        goodsList = new ArrayList<>();
        myArrayList.clear();
        cart_sl = new int[9999];
                // Row i copies entry i of store_cart_list, which keeps positions shared between
                // the two.
                for (int i=0;i<res.getData().getStore_cart_list().size();i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", "0");
                    map.put("product_name", res.getData().getStore_cart_list().get(i).getGoods_name());
                    map.put("shou", res.getData().getStore_cart_list().get(i).getGoods_promotion_price());
                    map.put("cart_num", String.valueOf(res.getData().getStore_cart_list().get(i).getGoods_num()));
                    map.put("product_zhanshiimg", res.getData().getStore_cart_list().get(i).getGoods_image());
                    goodsList.add(map);
                }
                if (goodsList.size()==0){
                    tv_go_to_pay.setEnabled(false);
                }
                shul.setText("共"+ goodsList.size() + "件宝贝");
                // Each load gets a new adapter, so the old one and its views are dropped.
                adapter = new CartAdapter(getActivity(), goodsList,R.layout.item_cehua);
                adapter.setOnItemClickListener(this);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
    }

    @Override
    public void ItemClickListener(View view, int position) {
        HashMap<String, String> new_map = goodsList.get(position);
        // view is the row's checkbox, already toggled by the click. Its new state sets both the
        // flag and the id list. The map is changed in place, so the set below stores the same
        // object.
        if (((CheckBox) view).isChecked()) {
            new_map.put("id", "1");
            myArrayList.add(String.valueOf(res.getData().getStore_cart_list().get(position).getCart_id()));
        } else {
            new_map.put("id", "0");
            myArrayList.remove(String.valueOf(res.getData().getStore_cart_list().get(position).getCart_id()));
        }
        goodsList.set(position, new_map);
        // false means only sync the select-all box and recompute totals.
        AllTheSelected(false);
    }

    @Override
    public void ItemDeleteClickListener(View view, int position) {
        deleteData(position);
    }

    private void deleteData(final int position) {
        // The server deletes by cart id; the row is dropped locally only after status 1.
        OkGo.<String>post(Authority.URL+"delcart")
                .params("member_session", Authority.session())
                .params("cart_id",res.getData().getStore_cart_list().get(position).getCart_id())
                .execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("删除---"+s);
                ShanchuRes res = new Gson().fromJson(s,ShanchuRes.class);
                if (res.getStatus_code()==1){
                    goodsList.remove(position);
                    // The reload runs asynchronously and later rebuilds goodsList, clearing the
                    // row removed just above along with any ticks.
                    initData();
                    shul.setText("共"+ goodsList.size() + "件宝贝");
                    all_chekbox.setChecked(false);
                    tv_total_price.setText("");
                    tv_go_to_pay.setText("结算");
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
    @Override
    public void ItemAddClickListener(View view, final int position) {
        HashMap<String, String> map = goodsList.get(position);
        int goods_num = Integer.valueOf(map.get("cart_num")).intValue();
        // Uses the shown count, not the server's. With cart_num 3 and storage 3, the toast shows
        // and no request is sent.
        if (goods_num >=res.getData().getStore_cart_list().get(position).getGoods_storage()) {
            ToastUtils.show("库存不足");
        } else {
            OkGo.<String>post(Authority.URL+"upcart")
                    .params("member_session", Authority.session())
                    .params("cart_id", res.getData().getStore_cart_list().get(position).getCart_id())
                    .params("quantity",goods_num+1)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            LogUtil.e("数量加=="+s);
                            ShulRes res = new Gson().fromJson(s,ShulRes.class);
                            if (res.getStatus_code()==1){
                                cart_shul = res.getData().getGoods_num();
                                cart_sl[position] = res.getData().getGoods_num();
                            }else {
                                ToastUtils.show(res.getMsg());
                                // A refused increase turns off the pressed button. The row below
                                // still shows the raised count until the next load.
                                view.setEnabled(false);
                            }
                        }
                    });
            // The count is raised locally right after the request is sent, without waiting for the
            // reply.
            map.put("cart_num", String.valueOf(goods_num + 1));
            goodsList.set(position, map);
            AllTheSelected(false);
        }
    }
    @Override
    public void ItemReduceClickListener(View view, final int position) {
        HashMap<String, String> map = goodsList.get(position);
        // Already the new count, so a row showing 1 gives 0, shows the toast, and sends no
        // request.
        int goods_num = Integer.valueOf(map.get("cart_num")).intValue()-1;
        if (goods_num < 1) {
            ToastUtils.show("商品不能再减少了~");
        } else {
            OkGo.<String>post(Authority.URL+"upcart")
                    .params("member_session", Authority.session())
                    .params("cart_id", res.getData().getStore_cart_list().get(position).getCart_id())
                    .params("quantity",goods_num)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            LogUtil.e("数量减=="+s);
                            ShulRes res = new Gson().fromJson(s,ShulRes.class);
                            if (res.getStatus_code()==1){
                                cart_shul = res.getData().getGoods_num();
                                cart_sl[position] = res.getData().getGoods_num();
                            }else {
                                ToastUtils.show(res.getMsg());
                            }
                        }
                    });
            // The count is lowered locally right away, with the reply only updating cart_sl.
            map.put("cart_num", String.valueOf(goods_num));
            goodsList.set(position, map);
            AllTheSelected(false);
        }
    }
    /**
     * Sums only rows flagged "1". For rows {1, num 2, shou "9.5"}, {0}, {1, num 1, shou "3"}, it
     * gets count 3 and price 22.0. That shows as "¥ 22" and "结算 (3)".
     */
    private void priceControl() {
        totalCount = 0;
        totalPrice = 0.00;
        for (int i=0;i<goodsList.size();i++) {
            if (goodsList.get(i).get("id").equals("1")) {
                totalCount = totalCount + Integer.valueOf(goodsList.get(i).get("cart_num")).intValue();
                // Throws NumberFormatException if "shou" or "cart_num" is not numeric text.
                double price= Integer.valueOf(goodsList.get(i).get("cart_num")).intValue() * Double.valueOf(goodsList.get(i).get("shou")).doubleValue();
                totalPrice = totalPrice + price;
            }
        }
        shul.setText("共"+ goodsList.size() + "件宝贝");
        NumberFormat nf = NumberFormat.getNumberInstance();
        // At most two decimals, with trailing zeros dropped and the default locale's grouping.
        nf.setMaximumFractionDigits(2);
        tv_total_price.setText("¥ "+nf.format(totalPrice));
        tv_go_to_pay.setText("结算 (" + totalCount + ")");
    }
    /**
     * With isAll true it acts as the select-all toggle: if every row is ticked, all are cleared
     * and the box is unchecked; otherwise, with none or some ticked, all are ticked and the box is
     * checked. With false it only checks the box when every row is ticked. An empty list counts as
     * all ticked.
     */
    private void AllTheSelected(Boolean isAll) {
        int n = 0;
        for (int j=0;j<goodsList.size();j++) {
            if (goodsList.get(j).get("id").equals("1")) {
                n++;
            }
        }
        if (isAll) {
            if (n == goodsList.size()) {
                for (int j=0;j<goodsList.size();j++) {
                    goodsList.get(j).put("id", "0");
                }
                all_chekbox.setChecked(false);
            }  else if (n == 0) {
                for (int j=0;j<goodsList.size();j++) {
                    goodsList.get(j).put("id", "1");
                }
                all_chekbox.setChecked(true);
            } else {
                for (int j=0;j<goodsList.size();j++) {
                    goodsList.get(j).put("id", "1");
                }
                all_chekbox.setChecked(true);
            }
        } else {
            if (n == goodsList.size()) {
                all_chekbox.setChecked(true);
            } else {
                all_chekbox.setChecked(false);
            }
        }
        // The adapter is refreshed before totals, so both read the same flags.
        adapter.notifyDataSetChanged();
        priceControl();
    }
    public static List<String> removeDuplicate(List<String> list) {
        // LinkedHashSet keeps the first occurrence's order, so ["5","7","5"] becomes ["5","7"].
        // The given list is changed in place and returned.
        Set set = new LinkedHashSet<String>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Reloads the cart each time the page becomes visible in its pager, so changes made
            // elsewhere show up.
            initData();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // 判断当前 Fragment 是否处于可见状态
        if (getParentFragment() != null) {
            // 有父 Fragment 时，同时判断父 Fragment 的可见状态
            if (getParentFragment().isVisible() && isVisibleToUser()) {
                initData();
            }
        } else {
            // 没有父 Fragment 时，直接判断当前 Fragment 的可见状态
            if (isVisibleToUser()) {
                initData();
            }
        }
    }
}
