/*
 * Lists the endorsement tasks for one goods item, fetched page by page from the goods_details
 * endpoint, and lets the user join a task, endorse the goods or buy it from a bottom sheet.
 * initData posts the goods id from the starting intent with the current page. Each reply replaces
 * res, and its represent rows go to the adapter's appendData. Pull-to-refresh and onRestart clear
 * total and start again at page 1. Tapping a row's zhuli button records that row's represent_id
 * and opens showPopupWindow in mode 3, the only mode this class passes; the sheet reads prices,
 * stock and spec options from res. Spec lookups, the quantity stepper and each page reply keep
 * gm_id, daiyan_id and selectValue current, and the sheet's buttons send them to buy_step or
 * createtask before opening the order screen or the endorsement screen.
 */
package sr.com.topsales.activity.Shouye;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.BaseApplication;
import sr.com.topsales.Dialog.MessageDialog;
import sr.com.topsales.LoginActivity;
import sr.com.topsales.R;
import sr.com.topsales.activity.Me.DaiyanXqActivity;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.CpXqRes;
import sr.com.topsales.bean.DaiyanRes;
import sr.com.topsales.bean.GuigeRes;
import sr.com.topsales.bean.LijiGmRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.ConvertUtil;
import sr.com.topsales.utils.LUtil;
import sr.com.topsales.utils.LogUtil;
import sr.com.topsales.utils.ScreenUtils;
import sr.com.topsales.widget.NumberAddSubView;

/**
 * 更多代言
 */
public class DyMoreActivity extends CommonActivity {
    private ListView listView;
    /**
     * Adapter over total that draws one item_zhuli row per represent entry; initData feeds it each
     * page through appendData.
     */
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Page number sent with goods_details. It starts at 1, is set back to 1 by refresh and
     * onRestart, and is raised by one on each load-more that gets past the null check, including
     * the one that ends paging.
     */
    private int page = 1;
    /**
     * Last goods_details reply, replaced by every reply whatever its status. The sheet reads
     * prices, stock and specs from it, and load-more reads its represent list to decide whether to
     * fetch again. It is null until the first reply arrives.
     */
    private CpXqRes res;
    /**
     * The sheet now on screen. A new window is built only while this is null, and the dismiss
     * listener sets it back to null.
     */
    private PopupWindow mPopWindow;
    /**
     * Views and layout params of the sheet; setPopParams sets them each time a sheet opens.
     */
    private RelativeLayout mRlPop;
    private FrameLayout mFlShow;
    private RelativeLayout mRlBottom;
    private RelativeLayout.LayoutParams mFlParams;
    private RelativeLayout.LayoutParams mRlMainParams;
    private RelativeLayout.LayoutParams mRlBottomParams;
    private TextView mTvReal;
    private RelativeLayout.LayoutParams mTvRealParams;
    private RelativeLayout.LayoutParams mTvRealParams1;
    /**
     * These point at the current sheet's spec text and stock text, and are set again by
     * setPopParams for every new sheet.
     */
    private TextView guige;
    private TextView shul;
    /**
     * Sent as cart_id to buy_step, in the form "goods_id|quantity". It is rebuilt when a sheet
     * opens, on each stepper change, on each page reply and after a spec lookup.
     */
    private String gm_id;
    /**
     * Goods id as a string, sent as goods_id to createtask. It is set from each details reply and
     * replaced by the goods id from a successful spec lookup.
     */
    private String daiyan_id;
    /**
     * Set from the row whose zhuli button was tapped. Mode 3 sends it with createtask and
     * buy_step, and the mode 3 buy passes it on to the order screen.
     */
    private int represent_id;

    /**
     * Builds the list and the refresh handlers. Both refresh and load-more wait 500 ms, posted on
     * the refresh layout's view, before they act.
     */
    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);

        adapter = new CommonAdapter<CpXqRes.DataBean.GoodsRepresentListBean>(BaseApplication.getContext(), total, R.layout.item_zhuli) {
            @Override
            public void convert(ViewHolder holder, CpXqRes.DataBean.GoodsRepresentListBean item) {
                holder.setImageGlide(DyMoreActivity.this, item.getRepresent_member_avatar(), R.id.img);
                holder.setText(R.id.name, item.getRepresent_initiator_name());
                // Example: a diff_limit of 3 shows as 还差3单完成.
                holder.setText(R.id.cha, "还差" + item.getDiff_limit() + "单完成");
                holder.setText(R.id.duanwei, item.getPoints_level_name());
                holder.setOnClickListener(R.id.zhuli, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The field is stored before the sheet opens because the sheet's mode 3
                        // requests read this field, not the row.
                        represent_id = item.getRepresent_id();
                        // Mode 3 compares the task's required level with the user's own level when
                        // the endorse button is tapped, and the two level names fill the warning
                        // text.
                        showPopupWindow(3, item.getPoints_level(), item.getMy_points_level(), item.getPoints_level_name(), item.getMy_points_level_name());
                    }
                });
            }
        };

        listView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // After 500 ms the spinner is stopped first, then the rows are emptied and page 1
                // is requested again.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        // Clears a no-more-data state left by an earlier load-more, so that paging
                        // can run again after a refresh.
                        refreshLayout.setNoMoreData(false);
                        total.clear();
                        page = 1;
                        initData(); //刷新数据
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // The same 500 ms delay as refresh, run on the refresh layout's view.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Before the first details reply, or after one without data, there is no
                        // page to go on from.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // The page is raised before the empty check. When the last page came back
                        // empty, the counter still moves on even though nothing is fetched.
                        page++;
                        // Whether more data exists is judged from the last goods_details response.
                        // An empty represent list ends load-more.
                        if (res.getData().getGoods_represent_list().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            // initData runs with the raised page. finishLoadMore is called at
                            // once, without waiting for that reply to arrive.
                            initData(); //刷新数据
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);
            }
        });
        // Runs 500 ms after setup; px2dp(0) is 0, so the header inset is set to zero.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    /**
     * This is the quantity last reported by the stepper, starting at 1 each time a sheet opens.
     * It is the value sent as quantity and shul.
     */
    private int selectValue = 1;

    //    pos（1立即购买   2代言  3助力） pos_level(商品要求级别) user_level（个人级别）
    private void showPopupWindow(final int pos, final int pos_level, final int user_level, final String points_level_name, final String my_points_level_name) {
        //设置contentView
        View contentView = LayoutInflater.from(this).inflate(R.layout.daiyan_pop, null);
        // A sheet opens at quantity 1, as its stepper and total show.
        selectValue = 1;
        // Builds and shows the bottom sheet for one mode (1 buy, 2 endorse, 3 join the tapped
        // task). It reads prices, stock and specs from res, so a details reply must already have
        // arrived. gm_id restarts from daiyan_id at quantity 1; for example, daiyan_id "123" gives
        // "123|1".
        gm_id = daiyan_id + "|" + selectValue;
        // Sizes the sheet's image, body and text views from the screen size before the window is
        // built.
        setPopParams(contentView);
        // A window is built only when none is held. The dismiss listener clears the field, so each
        // dismissed sheet is followed by a newly built window.
        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // Dims the activity window to 40% alpha while the sheet is up; onDismiss sets it back to
        // 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The close icon and each successful request call dismiss, which leads here.
                // Clearing mPopWindow lets the next call build a fresh window.
                mPopWindow.dismiss();
                mPopWindow = null;
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        mPopWindow.setTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        //PopupWindow的显示及位置
        mPopWindow.showAtLocation((View) findViewById(R.id.zl), Gravity.BOTTOM, 0, 0);
        final Button wyaogm = (Button) contentView.findViewById(R.id.wyaogm);
        final Button queren = (Button) contentView.findViewById(R.id.queren);


        ImageView ivShow_popShopCart = (ImageView) contentView.findViewById(R.id.ivShow_popShopCart);
        // Shows the first spec_list image; an empty spec_list throws IndexOutOfBoundsException at
        // get(0).
        Glide.with(this).load(res.getData().getSpec_list().get(0).getUrl()).into(ivShow_popShopCart);

        final TextView tvReal = (TextView) contentView.findViewById(R.id.tvReal_popShopCart);
        // Unit price: modes 1 and 3 show the promotion price, and mode 2 shows the regular goods
        // price.
        if (pos == 1) {
            tvReal.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
        } else if (pos == 2) {
            tvReal.setText("¥" + res.getData().getGoods().getGoods_price());
        } else if (pos == 3) {
            tvReal.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
        }

        final TextView zongjiage = (TextView) contentView.findViewById(R.id.zongjiage);
        // The total starts equal to one unit because the quantity starts at 1.
        if (pos == 1) {
            zongjiage.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
        } else if (pos == 2) {
            zongjiage.setText("¥" + res.getData().getGoods().getGoods_price());
        } else if (pos == 3) {
            zongjiage.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
        }

        final TextView shul = (TextView) contentView.findViewById(R.id.shul);
        // Stock comes from the details reply until a spec lookup replaces this text.
        shul.setText("库存:" + res.getData().getGoods().getGoods_storage());

        final NumberAddSubView pop_nas = (NumberAddSubView) contentView.findViewById(R.id.pop_nas);
        // The stepper's cap is one less than the stock, so a stock of 10 allows at most 9, and a
        // stock of 0 gives a cap of -1.
        pop_nas.setMaxValue(res.getData().getGoods().getGoods_storage() - 1);
        pop_nas.setOnButtonClickListener(new NumberAddSubView.OnButtonClickListener() {
            @Override
            public void onButtonAddClick(View view, int value) {
                // Each increase records the quantity, rebuilds gm_id and recomputes the total.
                // Example: a promotion price of "12.5" with value 3 gives 37.5, which is passed to
                // doubleToString. Mode 3 has no price branch, so its total is 0, but mode 3 hides
                // the total text.
                selectValue = value;
                gm_id = daiyan_id + "|" + selectValue;
                double goods_price = 0;
                if (pos == 1) {
                    goods_price = ConvertUtil.convertToDouble(res.getData().getGoods().getGoods_promotion_price(), 0);
                } else if (pos == 2) {
                    goods_price = ConvertUtil.convertToDouble(res.getData().getGoods().getGoods_price(), 0);
                }
                String total_price_result = ConvertUtil.doubleToString(goods_price * selectValue);
                zongjiage.setText("¥" + total_price_result);
            }

            @Override
            public void onButtonSubClick(View view, int value) {
                // Same steps as the add handler, for a decrease.
                selectValue = value;
                gm_id = daiyan_id + "|" + selectValue;
                double goods_price = 0;
                if (pos == 1) {
                    goods_price = ConvertUtil.convertToDouble(res.getData().getGoods().getGoods_promotion_price(), 0);
                } else if (pos == 2) {
                    goods_price = ConvertUtil.convertToDouble(res.getData().getGoods().getGoods_price(), 0);
                }
                String total_price_result = ConvertUtil.doubleToString(goods_price * selectValue);
                zongjiage.setText("¥" + total_price_result);

            }
        });

        ImageView close = (ImageView) contentView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through onDismiss, which restores the window alpha and clears
                // mPopWindow.
                mPopWindow.dismiss();
            }
        });


        // Holds the chosen id for each of the three spec groups, keyed Style1 to Style3 and seeded
        // from the goods' current spec ids. The label listeners overwrite entries, and the Style3
        // listener sends all three.
        final Map<String, Object> map = new HashMap<>();
        map.put("Style1", res.getData().getGoods().getGoods_spec().getStyle1().getId());
        map.put("Style2", res.getData().getGoods().getGoods_spec().getStyle2().getId());
        map.put("Style3", res.getData().getGoods().getGoods_spec().getStyle3().getId());

        TextView yangshi = (TextView) contentView.findViewById(R.id.yangshi);
        TextView yanse = (TextView) contentView.findViewById(R.id.yanse);
        TextView chicun = (TextView) contentView.findViewById(R.id.chicun);
        // A group's heading is shown only when its name is non-empty; otherwise it is hidden. The
        // same rule applies to all three groups.
        if (!res.getData().getGoods().getSpec_name().getStyle1().isEmpty()) {
            yangshi.setVisibility(View.VISIBLE);
            yangshi.setText(res.getData().getGoods().getSpec_name().getStyle1());
        } else {
            yangshi.setVisibility(View.GONE);
        }

        if (!res.getData().getGoods().getSpec_name().getStyle2().isEmpty()) {
            yanse.setVisibility(View.VISIBLE);
            yanse.setText(res.getData().getGoods().getSpec_name().getStyle2());
        } else {
            yanse.setVisibility(View.GONE);
        }

        if (!res.getData().getGoods().getSpec_name().getStyle3().isEmpty()) {
            chicun.setVisibility(View.VISIBLE);
            chicun.setText(res.getData().getGoods().getSpec_name().getStyle3());
        } else {
            chicun.setVisibility(View.GONE);
        }


        LabelsView yangshi_labels = (LabelsView) contentView.findViewById(R.id.yangshi_labels);
        // Labels are the spec value names in server order, so a label's position indexes the same
        // list inside the listener.
        ArrayList<String> labels1 = new ArrayList<>();
        if (res.getData().getGoods().getSpec_value().getStyle1().size() != 0) {
            for (int i = 0; i < res.getData().getGoods().getSpec_value().getStyle1().size(); i++) {
                labels1.add(res.getData().getGoods().getSpec_value().getStyle1().get(i).getName());
            }
        }
        yangshi_labels.setLabels(labels1);
        // Mode 3 sets the select type to NONE for all three groups, so the user does not pick
        // specs and map keeps its seeded ids.
        if (pos == 3) {
            yangshi_labels.setSelectType(LabelsView.SelectType.NONE);
        }
        // The first label is preselected before the listener is attached, so the preselection
        // never reaches the listener.
        yangshi_labels.setSelects(0);
        yangshi_labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // Only a selection updates map, and a deselect leaves the old id. Style1 changes,
                // like Style2 changes, send no lookup; only a Style3 event does.
                if (isSelect) {
                    LogUtil.e("-规格ID选择--" + position);
                    map.put("Style1", res.getData().getGoods().getSpec_value().getStyle1().get(position).getId());
                    LogUtil.e("-规格ID选择-map-" + map.get("Style1"));
                }
            }
        });


        LabelsView yanse_labels = (LabelsView) contentView.findViewById(R.id.yanse_labels);
        ArrayList<String> labels2 = new ArrayList<>();
        if (res.getData().getGoods().getSpec_value().getStyle2().size() != 0) {
            for (int i = 0; i < res.getData().getGoods().getSpec_value().getStyle2().size(); i++) {
                labels2.add(res.getData().getGoods().getSpec_value().getStyle2().get(i).getName());
            }
        }
        yanse_labels.setLabels(labels2);
        yanse_labels.setSelects(0);
        if (pos == 3) {
            yanse_labels.setSelectType(LabelsView.SelectType.NONE);
        }
        yanse_labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (isSelect) {
                    LogUtil.e("-规格ID选择--" + position);
                    // Records the Style2 id for the next lookup that a Style3 event sends.
                    map.put("Style2", res.getData().getGoods().getSpec_value().getStyle2().get(position).getId());
                    LogUtil.e("-规格ID选择-map-" + map.get("Style2"));
                }
            }
        });


        LabelsView chicun_labels = (LabelsView) contentView.findViewById(R.id.chicun_labels);
        ArrayList<String> labels3 = new ArrayList<>();
        if (res.getData().getGoods().getSpec_value().getStyle3().size() != 0) {
            for (int i = 0; i < res.getData().getGoods().getSpec_value().getStyle3().size(); i++) {
                labels3.add(res.getData().getGoods().getSpec_value().getStyle3().get(i).getName());
            }
        }
        chicun_labels.setLabels(labels3);
        chicun_labels.setSelects(0);
        if (pos == 3) {
            chicun_labels.setSelectType(LabelsView.SelectType.NONE);
        }
        chicun_labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // Style3 events update map and then post a lookup with all three ids, whether the
                // event was a selection or not.
                if (isSelect) {
                    LogUtil.e("-规格ID选择--" + position);
                    map.put("Style3", res.getData().getGoods().getSpec_value().getStyle3().get(position).getId());
                    LogUtil.e("-规格ID选择-map-" + map.get("Style3"));
                }

                LogUtil.e("---规格ID--" + map.get("Style1") + "," + map.get("Style2") + "," + map.get("Style3"));
                // Example: ids 5, 8 and 12 give the style_id string "[5,8,12]".
                String styleIds = "[" + map.get("Style1") + "," + map.get("Style2") + "," + map.get("Style3") + "]";
                PostRequest gmz = OkGo.post(Authority.URL + "goods_specification")//
                        .params("style_id", styleIds)//
                        .params("goods_commonid", res.getData().getGoods().getGoods_commonid());
                gmz.execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, Response response) {
                        LogUtil.e("规格接口--->>>" + s);
                        Gson gson = new Gson();
                        GuigeRes guigeRes = gson.fromJson(s, GuigeRes.class);
                        // Only status 1 moves the sheet to the looked-up goods: gm_id, daiyan_id,
                        // the stock text and the stepper cap all change, while the stepper's value
                        // and selectValue stay as they are. Other statuses are ignored.
                        if (guigeRes.getStatus_code() == 1) {
                            // gm_id is "goods_id|quantity"; for example, goods 123 with
                            // selectValue 2 gives "123|2". The stepper rebuilds it on each change.
                            gm_id = guigeRes.getData().getGoods_id() + "|" + selectValue;
                            daiyan_id = guigeRes.getData().getGoods_id() + "";
                            shul.setText("库存:" + guigeRes.getData().getGoods_storage());
                            pop_nas.setMaxValue(guigeRes.getData().getGoods_storage() - 1);
                        }
                    }
                });

            }
        });

        // Button labels depend on the mode. Only mode 3 shows the second button, wyaogm.
        if (pos == 1) {
            queren.setText("我要购买");
            wyaogm.setVisibility(View.GONE);
        } else if (pos == 2) {
            queren.setText("我要代言");
            wyaogm.setVisibility(View.GONE);
        } else if (pos == 3) {
            // Mode 3 shows two prices: queren endorses at the regular price, and wyaogm buys at
            // the promotion price.
            queren.setText("我要代言¥" + res.getData().getGoods().getGoods_price());
            wyaogm.setVisibility(View.VISIBLE);
            wyaogm.setText("我要购买¥" + res.getData().getGoods().getGoods_promotion_price());
        }

        // This listener serves modes 1 and 2. For mode 3 it is replaced further down, since a view
        // keeps only its last click listener.
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stock here is read from the details reply in res, even after a spec lookup has
                // changed the stock shown.
                if (res.getData().getGoods().getGoods_storage() == 0) {
                    ToastUtils.show("库存不足");
                } else {
                    LogUtil.e("购买ID---》" + gm_id);
                    if (pos == 1) {
                        // Mode 1 buys directly (ifcart 0) with cart_id gm_id; for example, goods
                        // 123 at quantity 2 gives "123|2".
                        PostRequest gmz = OkGo.post(Authority.URL + "buy_step")//
                                .params("member_session", Authority.session())//
                                .params("ifcart", 0)//
                                .params("cart_id", gm_id);
                        gmz.execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, okhttp3.Call call, Response response) {
                                LUtil.e("购买-----" + s);
                                Gson gson = new Gson();
                                // This local res is the buy reply and shadows the field. Later
                                // code reaches the field through DyMoreActivity.this.res.
                                LijiGmRes res = gson.fromJson(s, LijiGmRes.class);
                                if (res.getStatus_code() == 1) {
                                    mPopWindow.dismiss();
                                    ToastUtils.show(res.getMsg());
                                    // The freight hash is kept under freight_hash_key in the
                                    // freight_hash preferences file; apply writes it in the
                                    // background.
                                    SharedPreferences.Editor editor = BaseApplication.getContext().getSharedPreferences("freight_hash", MODE_PRIVATE).edit();
                                    editor.putString("freight_hash_key", res.getData().getFreight_hash());
                                    editor.apply();
                                    // The order screen gets the quantity and the first cart
                                    // entry's details; an empty store_cart_list throws at get(0).
                                    Intent intent = new Intent(DyMoreActivity.this, DingdanActivity.class);
                                    intent.putExtra("shul", selectValue);
                                    intent.putExtra("goods_image", res.getData().getStore_cart_list().get(0).getGoods_image_url());
                                    intent.putExtra("goods_name", res.getData().getStore_cart_list().get(0).getGoods_name());
                                    intent.putExtra("goods_price", res.getData().getStore_cart_list().get(0).getGoods_promotion_price());
                                    intent.putExtra("cart_id", res.getData().getStore_cart_list().get(0).getCart_id());
                                    intent.putExtra("vat_hash", res.getData().getVat_hash());
                                    intent.putExtra("represent_id", res.getData().getStore_cart_list().get(0).getRepresent_id());
                                    intent.putExtra("dianpu_id", res.getData().getStore_cart_list().get(0).getStore_id());
                                    startActivity(intent);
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


                    } else if (pos == 2) {
                        // Mode 2 creates an endorsement task for daiyan_id with the chosen
                        // quantity and no represent_id.
                        PostRequest gmz = OkGo.post(Authority.URL + "createtask")//
                                .params("member_session", Authority.session())//
                                .params("goods_id", daiyan_id)//
                                .params("quantity", selectValue);
                        gmz.execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, okhttp3.Call call, Response response) {
                                LogUtil.e("代言-----" + s);
                                Gson gson = new Gson();
                                DaiyanRes res = gson.fromJson(s, DaiyanRes.class);
                                if (res.getStatus_code() == 1) {
                                    mPopWindow.dismiss();
                                    Intent intent = new Intent(DyMoreActivity.this, DaiyanXqActivity.class);
                                    // The goods details passed to the endorsement screen come from
                                    // the field res, not from this reply.
                                    intent.putExtra("img", DyMoreActivity.this.res.getData().getGoods().getGoods_image());
                                    intent.putExtra("name", DyMoreActivity.this.res.getData().getGoods().getGoods_name());
                                    intent.putExtra("yuanjia", DyMoreActivity.this.res.getData().getGoods().getGoods_marketprice());
                                    intent.putExtra("jiage", DyMoreActivity.this.res.getData().getGoods().getGoods_price());
                                    intent.putExtra("lianjie", res.getData().getRepresent_link());
                                    intent.putExtra("cha", res.getData().getRepresent_limit());
                                    // represent_id arrives as a string and is parsed here; a
                                    // non-numeric value throws NumberFormatException.
                                    intent.putExtra("represent_id", Integer.parseInt(res.getData().getRepresent_id()));
                                    // cart_id always uses quantity 1 whatever the stepper shows,
                                    // so goods 123 gives "123|1". The goods id here comes from
                                    // res, so a spec lookup does not change it.
                                    intent.putExtra("cart_id", DyMoreActivity.this.res.getData().getGoods().getGoods_id() + "|1");
                                    intent.putExtra("goods_id", DyMoreActivity.this.res.getData().getGoods().getGoods_id());
                                    startActivity(intent);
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
            }
        });
        if (pos == 3) {
            // Mode 3 hides the total, which would read 0 there because the stepper handlers have
            // no mode 3 price.
            zongjiage.setVisibility(View.INVISIBLE);
            // Replaces the listener set above, so mode 3 makes no stock check before sending.
            queren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("别人的等级---" + pos_level);
                    LogUtil.e("自己的等级---" + user_level);
                    LogUtil.e("别人的等级名称---" + points_level_name);
                    LogUtil.e("自己的等级名称---" + my_points_level_name);
                    // Example: user level 3 with task level 2 asks first, since the dialog says
                    // only the task level's commission is paid; user level 1 with task level 2
                    // sends the request straight away.
                    if (user_level >= pos_level) {
                        new MessageDialog.Builder(getActivity())
                                .setTitle("温馨提示")
                                .setMessage("当前您的级别为" + my_points_level_name + ",任务级别为" + points_level_name + ",您只可以拿到" + points_level_name + "的佣金，是否继续代言?")
                                // 确定按钮文本
                                .setConfirm("继续")
                                // 取消按钮文本
                                .setCancel("取消")
                                .setListener(new MessageDialog.OnListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        // The same createtask call as mode 2, plus the tapped
                                        // row's represent_id.
                                        PostRequest gmz = OkGo.post(Authority.URL + "createtask")//
                                                .params("member_session", Authority.session())//
                                                .params("goods_id", daiyan_id)//
                                                .params("quantity", selectValue)
                                                .params("represent_id", represent_id);
                                        gmz.execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, okhttp3.Call call, Response response) {
                                                LogUtil.e("代言-----" + s);
                                                Gson gson = new Gson();
                                                DaiyanRes res = gson.fromJson(s, DaiyanRes.class);
                                                if (res.getStatus_code() == 1) {
                                                    mPopWindow.dismiss();
                                                    Intent intent = new Intent(DyMoreActivity.this, DaiyanXqActivity.class);
                                                    intent.putExtra("img", DyMoreActivity.this.res.getData().getGoods().getGoods_image());
                                                    intent.putExtra("name", DyMoreActivity.this.res.getData().getGoods().getGoods_name());
                                                    intent.putExtra("yuanjia", DyMoreActivity.this.res.getData().getGoods().getGoods_marketprice());
                                                    intent.putExtra("jiage", DyMoreActivity.this.res.getData().getGoods().getGoods_price());
                                                    intent.putExtra("lianjie", res.getData().getRepresent_link());
                                                    intent.putExtra("cha", res.getData().getRepresent_limit());
                                                    intent.putExtra("represent_id", Integer.parseInt(res.getData().getRepresent_id()));
                                                    intent.putExtra("cart_id", DyMoreActivity.this.res.getData().getGoods().getGoods_id() + "|1");
                                                    intent.putExtra("goods_id", DyMoreActivity.this.res.getData().getGoods().getGoods_id());
                                                    startActivity(intent);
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

                                    @Override
                                    public void onCancel(Dialog dialog) {
                                    }
                                })
                                .show();
                    } else {
                        // A user below the task level sends the request without being asked.
                        PostRequest gmz = OkGo.post(Authority.URL + "createtask")//
                                .params("member_session", Authority.session())//
                                .params("goods_id", daiyan_id)//
                                .params("quantity", selectValue)
                                .params("represent_id", represent_id);
                        gmz.execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, okhttp3.Call call, Response response) {
                                LogUtil.e("代言-----" + s);
                                Gson gson = new Gson();
                                DaiyanRes res = gson.fromJson(s, DaiyanRes.class);
                                if (res.getStatus_code() == 1) {
                                    mPopWindow.dismiss();
                                    Intent intent = new Intent(DyMoreActivity.this, DaiyanXqActivity.class);
                                    intent.putExtra("img", DyMoreActivity.this.res.getData().getGoods().getGoods_image());
                                    intent.putExtra("name", DyMoreActivity.this.res.getData().getGoods().getGoods_name());
                                    intent.putExtra("yuanjia", DyMoreActivity.this.res.getData().getGoods().getGoods_marketprice());
                                    intent.putExtra("jiage", DyMoreActivity.this.res.getData().getGoods().getGoods_price());
                                    intent.putExtra("lianjie", res.getData().getRepresent_link());
                                    intent.putExtra("cha", res.getData().getRepresent_limit());
                                    intent.putExtra("represent_id", Integer.parseInt(res.getData().getRepresent_id()));
                                    intent.putExtra("cart_id", DyMoreActivity.this.res.getData().getGoods().getGoods_id() + "|1");
                                    intent.putExtra("goods_id", DyMoreActivity.this.res.getData().getGoods().getGoods_id());
                                    startActivity(intent);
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

            wyaogm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Buys in mode 3 with the tapped row's represent_id attached to the buy_step
                    // request.
                    PostRequest gmz = OkGo.post(Authority.URL + "buy_step")//
                            .params("member_session", Authority.session())//
                            .params("ifcart", 0)//
                            .params("cart_id", gm_id)
                            .params("represent_id", represent_id);
                    gmz.execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, okhttp3.Call call, Response response) {
                            LogUtil.e("购买-----" + s);
                            Gson gson = new Gson();
                            LijiGmRes res = gson.fromJson(s, LijiGmRes.class);
                            if (res.getStatus_code() == 1) {
                                mPopWindow.dismiss();
                                ToastUtils.show(res.getMsg());
                                SharedPreferences.Editor editor = BaseApplication.getContext().getSharedPreferences("freight_hash", MODE_PRIVATE).edit();
                                editor.putString("freight_hash_key", res.getData().getFreight_hash());
                                editor.apply();
                                Intent intent = new Intent(DyMoreActivity.this, DingdanActivity.class);
                                intent.putExtra("shul", selectValue);
                                intent.putExtra("goods_image", res.getData().getStore_cart_list().get(0).getGoods_image_url());
                                intent.putExtra("goods_name", res.getData().getStore_cart_list().get(0).getGoods_name());
                                intent.putExtra("goods_price", res.getData().getStore_cart_list().get(0).getGoods_promotion_price());
                                intent.putExtra("cart_id", res.getData().getStore_cart_list().get(0).getCart_id());
                                intent.putExtra("vat_hash", res.getData().getVat_hash());
                                // Unlike the mode 1 path, this passes the field represent_id
                                // rather than the one in the cart reply.
                                intent.putExtra("represent_id", represent_id);
                                intent.putExtra("dianpu_id", res.getData().getStore_cart_list().get(0).getStore_id());
                                startActivity(intent);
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

    }

    /**
     * Fits the sheet's parts to the screen; each call builds new params for the views of the
     * content view passed in.
     */
    private void setPopParams(View contentView) {
        mRlPop = (RelativeLayout) contentView.findViewById(R.id.rl_popupShopCart);
        mFlShow = (FrameLayout) contentView.findViewById(R.id.flShow_popShopCart);
        mRlBottom = (RelativeLayout) contentView.findViewById(R.id.rlBottom_popShopCart);
        mTvReal = (TextView) contentView.findViewById(R.id.tvReal_popShopCart);
        guige = (TextView) contentView.findViewById(R.id.guige);
        shul = (TextView) contentView.findViewById(R.id.shul);
        //设置其位置
        mFlParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(this) / 4, ScreenUtils.getScreenWidth(this) / 4);
        mFlParams.leftMargin = 15;
        // Integer maths: a height of 1920 gives 1920/5*3+20 = 1172 px for the sheet, and
        // 1920/5*4-210 = 1326 px for the bottom area.
        mRlMainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(this) / 5 * 3 + 20);
        mRlBottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(this) / 5 * 4 - 210);
        mRlBottomParams.topMargin = 40;
        mFlShow.setLayoutParams(mFlParams);
        mRlBottom.setLayoutParams(mRlBottomParams);
        mRlPop.setLayoutParams(mRlMainParams);
        mTvRealParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Text sits to the right of the image: a width of 1080 gives a left margin of 1080/4 + 30
        // = 300 px. Price, spec and stock are stacked at top margins 5, 90 and 150.
        mTvRealParams.setMargins(ScreenUtils.getScreenWidth(this) / 4 + 30, 5, 20, 0);
        mTvReal.setLayoutParams(mTvRealParams);
        mTvRealParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTvRealParams1.setMargins(ScreenUtils.getScreenWidth(this) / 4 + 30, 90, 20, 0);
        guige.setLayoutParams(mTvRealParams1);

        // A new params object is built for shul. The field then holds shul's params, while guige
        // keeps the earlier object.
        mTvRealParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTvRealParams1.setMargins(ScreenUtils.getScreenWidth(this) / 4 + 30, 150, 20, 0);
        shul.setLayoutParams(mTvRealParams1);
    }

    /**
     * Rows shown in the list, handed to the adapter in initView; refresh and onRestart clear it
     * before reloading.
     */
    private List<CpXqRes.DataBean.GoodsRepresentListBean> total = new ArrayList<>();

    /**
     * Requests one page of goods details and its represent rows for the goods id in the starting
     * intent. The reply is handled in an OkGo callback, so callers cannot wait for it.
     */
    @Override
    protected void initData() {
        // A missing id extra gives 0, which is still sent as goods_id.
        int id = getIntent().getIntExtra("id", 0);

        PostRequest cpxq = OkGo.post(Authority.URL + "goods_details")//
                .params("member_session", Authority.session())//
                .params("goods_id", id)
                .params("page", page);
        cpxq.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, okhttp3.Call call, Response response) {
                LUtil.e("==代言更多==" + s);
                Gson gson = new Gson();
                // Replaced before the status check, so a failed reply still becomes the res that
                // load-more and the sheet read.
                res = gson.fromJson(s, CpXqRes.class);
                if (res.getStatus_code() == 1) {
                    // The rows are appended to what the list already holds. The refresh path and
                    // onRestart clear the list before reloading.
                    adapter.appendData(res.getData().getGoods_represent_list());
                    // Until a spec is picked, buying and endorsing use the goods on show.
                    gm_id = res.getData().getGoods().getGoods_id() + "|" + selectValue;
                    // Each page reply resets daiyan_id and gm_id to the goods on show, replacing
                    // any id set by an earlier spec lookup.
                    daiyan_id = res.getData().getGoods().getGoods_id() + "";
                }
            }
        });
    }

    /**
     * Runs when the activity comes back after being stopped, as when returning from the order
     * screen or the endorsement screen that this class opens.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The data is reloaded from the first page whenever this screen comes back to the
        // foreground.
        total.clear();
        page = 1;
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dy_more;
    }

    /**
     * R.id.zl is also the view that the sheet is anchored to in showPopupWindow.
     */
    @Override
    protected int getTitleBarId() {
        return R.id.zl;
    }
}
