/*
 * Shows the signed-in member's purchase orders as a paged list, with actions on each order.
 * initData posts the session and the current page to order_index and appends the returned
 * order_list to the adapter, which is backed by total. Each row's status text, button labels and
 * button actions are chosen from the order's numeric state. Cancelling an order reloads the list
 * from page 1, while pull-to-refresh and load-more move page and call initData again. Each order
 * row also holds a nested list of its goods, and the review label on each goods row depends on the
 * parent order's state.
 */
package sr.com.topsales.activity.Me;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.BaseApplication;
import sr.com.topsales.R;
import sr.com.topsales.activity.CpXqActivity;
import sr.com.topsales.activity.Shouye.DingdanTjActivity;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.GmddRes;
import sr.com.topsales.bean.QrshRes;
import sr.com.topsales.bean.ShanchuDdRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.commListview.WrapContentListView;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.ConvertUtil;
import sr.com.topsales.utils.LUtil;
import sr.com.topsales.utils.LogUtil;

public class WogoumdActivity extends CommonActivity {
    private ListView listView;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;


    /**
     * One-based page number sent as the "page" parameter; it is reset to 1 on refresh and after a
     * successful cancel, and onLoadMore raises it before fetching.
     */
    int page=1;
    /**
     * Holds only the most recently parsed response, not the whole list; onLoadMore reads the size
     * of its order_list to decide whether another page exists.
     */
    private GmddRes res;
    /**
     * Shared by all rows and overwritten on every bind.
     */
    private int order_state;
    /**
     * Backing list given to the adapter; it is cleared in place, followed by notifyDataSetChanged,
     * before every reload from page 1 so the first page is not shown twice.
     */
    private List<GmddRes.DataBean.OrderListBean> total=new ArrayList<GmddRes.DataBean.OrderListBean>();

    @Override
    protected void initView() {
        listView = findViewById(R.id.listView);

        // convert fills one order row from item_gmdd: order number, creation time formatted by
        // ConvertUtil.timet, state labels, click handlers and the nested goods list.
        adapter = new CommonAdapter<GmddRes.DataBean.OrderListBean>(BaseApplication.getContext(),total, R.layout.item_gmdd) {
            @Override
            public void convert(ViewHolder helper, final GmddRes.DataBean.OrderListBean item) {
                helper.setText(R.id.dingdanhao,item.getOrder_sn());
                helper.setText(R.id.cjtime,ConvertUtil.timet(item.getAdd_time()+""));

                Button ljfk= helper.getView(R.id.ljfk);
                final Button shanchu = helper.getView(R.id.shanchu);

                final TextView zhuangtai = helper.getView(R.id.zhuangtai);
                order_state = item.getOrder_state();
                // State codes map to labels: 10 unpaid (pay now / delete order), 20 paid (awaiting
                // shipment / apply for refund), 30 shipped (confirm receipt / apply for refund),
                // 40 completed, 0 cancelled (delete order), then 50 to 100 for the refund and
                // return states. For these last states the second button is hidden. A code outside
                // these values matches no branch and leaves the row's views unchanged.
                if (item.getOrder_state()==10){
                    zhuangtai.setText("未付款");
                    ljfk.setText("立即付款");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.VISIBLE);
                }
                else if (item.getOrder_state()==20){
                    zhuangtai.setText("已付款");
                    ljfk.setText("等待发货");
                    shanchu.setText("申请退款");
                    shanchu.setVisibility(View.VISIBLE);

                }
                else if (item.getOrder_state()==30){
                    zhuangtai.setText("已发货");
                    ljfk.setText("确认收货");
                    shanchu.setText("申请退款");
                    shanchu.setVisibility(View.VISIBLE);

                }
                else if (item.getOrder_state()==40){
                    zhuangtai.setText("已完成");
                    ljfk.setText("已完成");
                    shanchu.setVisibility(View.GONE);
                }

                else if (item.getOrder_state()==0){
                    zhuangtai.setText("已取消");
                    ljfk.setText("订单已取消");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.VISIBLE);
                }
                else if (item.getOrder_state()==80){
                    zhuangtai.setText("退款已完成");
                    ljfk.setText("退款已完成");
                    shanchu.setVisibility(View.GONE);
                }
                else if (item.getOrder_state()==50){
                    zhuangtai.setText("退款申请中");
                    ljfk.setText("退款申请中");
                    shanchu.setVisibility(View.GONE);
                }
                else if (item.getOrder_state()==60){
                    zhuangtai.setText("退货申请中");
                    ljfk.setText("退货申请中");
                    shanchu.setVisibility(View.GONE);
                }
                else if (item.getOrder_state()==70){
                    zhuangtai.setText("退货已完成");
                    ljfk.setText("退货已完成");
                    shanchu.setVisibility(View.GONE);
                }
                else if (item.getOrder_state()==90){
                    zhuangtai.setText("退款失败");
                    ljfk.setText("退款失败");
                    shanchu.setVisibility(View.GONE);
                }
                else if (item.getOrder_state()==100){
                    zhuangtai.setText("退货失败");
                    ljfk.setText("退货失败");
                    shanchu.setVisibility(View.GONE);
                }


                // Reads the item's state when tapped. States 10 and 0 cancel the order on the
                // server, 20 and 30 open the refund request screen, and any other state does
                // nothing.
                shanchu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getOrder_state()==10||item.getOrder_state()==0){
                            // Posts to order_change with state_type "order_cancel", sending the
                            // session and order_id.
                            PostRequest postRequest = OkGo.<String>post(Authority.URL + "order_change")
                                    .params("member_session", Authority.session())
                                    .params("order_id",item.getOrder_id())
                                    .params("state_type","order_cancel");
                            postRequest.execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("取消订单----"+s);
                                    ShanchuDdRes res = new Gson().fromJson(s, ShanchuDdRes.class);
                                    // A status_code of 1 counts as success here. Instead of
                                    // removing the single row, the whole list is reloaded from
                                    // page 1 so every row shows its state as the server now
                                    // reports it.
                                    if (res.getStatus_code()==1){
                                        ToastUtils.show(res.getMsg());
                                        total.clear();
                                        adapter.notifyDataSetChanged();
                                        page=1;
                                        initData();
                                    }
                                    else {
                                        ToastUtils.show(res.getMsg());
                                    }
                                }
                            });
                        }else if (item.getOrder_state()==20||item.getOrder_state()==30){


                            // Passes the order amount as "tkje" together with order_id to the
                            // refund request screen.
                            Intent intent = new Intent(WogoumdActivity.this,ShenqTuikActivity.class);
                            intent.putExtra("tkje",item.getOrder_amount());
                            intent.putExtra("order_id",item.getOrder_id());
                            startActivity(intent);

                        }
                    }
                });


                // Tapping the main button in state 10 opens the payment screen, in state 30
                // confirms receipt, and in states 50 to 100 opens the refund detail screen. States
                // 0, 20 and 40 have no action.
                ljfk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getOrder_state()==10){
                            Intent intent = new Intent(WogoumdActivity.this, DingdanTjActivity.class);
                            intent.putExtra("pay_sn",item.getPay_sn());
                            // Only the name of the first goods entry is sent, so
                            // extend_order_goods must hold at least one element here.
                            intent.putExtra("goods_name",item.getExtend_order_goods().get(0).getGoods_name());
                            intent.putExtra("zongjia",item.getOrder_amount());
                            intent.putExtra("order_id",item.getOrder_id());
                            startActivity(intent);
                            // finish removes this list from the back stack, so pressing back on
                            // the payment screen does not return to it.
                            finish();
                        }
                        else if (item.getOrder_state()==30){
                            // Posts to order_change with state_type "order_receive" to confirm
                            // that the goods were received.
                            PostRequest postRequest = OkGo.<String>post(Authority.URL + "order_change")
                                    .params("member_session", Authority.session())
                                    .params("order_id",item.getOrder_id())
                                    .params("state_type","order_receive");
                            postRequest.execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("确认收货----" +s);
                                    QrshRes res = new Gson().fromJson(s, QrshRes.class);
                                    // On success only this button's text changes; the item keeps
                                    // state 30 and the status text stays as it is until the list
                                    // is next reloaded. A non-1 status shows no message.
                                    if (res.getStatus_code()==1){
                                        ljfk.setText("已完成");
                                        ToastUtils.show(res.getMsg());
                                    }
                                }
                            });
                        }
                        else if (item.getOrder_state()==50||item.getOrder_state()==60||item.getOrder_state()==70||item.getOrder_state()==80||item.getOrder_state()==90||item.getOrder_state()==100){
                            Intent intent = new Intent(WogoumdActivity.this, TuikXqActivity.class);
                            intent.putExtra("order_id",item.getOrder_id());
                            startActivity(intent);
                        }
                    }
                });



                // The order block opens DingdanXqActivity with the order_id.
                helper.setOnClickListener(R.id.dingdanxq, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(WogoumdActivity.this,DingdanXqActivity.class);
                        intent.putExtra("order_id",item.getOrder_id());
                        startActivity(intent);
                    }
                });

                // A new adapter over this order's goods list is built on every bind.
                // WrapContentListView lets the nested list sit inside the outer row.
                WrapContentListView item_listView = helper.getView(R.id.item_listView);
                item_listView.setAdapter(new CommonAdapter<GmddRes.DataBean.OrderListBean.ExtendOrderGoodsBean>(BaseApplication.getContext(),item.getExtend_order_goods(),R.layout.item_item_gmdd) {
                    @Override
                    public void convert(ViewHolder helper, final GmddRes.DataBean.OrderListBean.ExtendOrderGoodsBean bean) {



                        ImageView view = helper.getView(R.id.dd_image);
                        RequestOptions options = new RequestOptions();
                        // The RoundedCorners radius of 30 is in pixels, and the new options
                        // replace the empty RequestOptions created above.
                        options = RequestOptions.bitmapTransform(new RoundedCorners(30));
                        Glide.with(WogoumdActivity.this.getActivity()).load(bean.getGoods_image()).apply(options).into(view);

                        helper.setText(R.id.sp_name,bean.getGoods_name());
                        helper.setText(R.id.shuliang,"x"+bean.getGoods_num());
                        helper.setText(R.id.jinqian,"¥ "+bean.getGoods_pay_price());

                        final TextView pj = helper.getView(R.id.pj);

                        // Shows the review label only when the order's state is 40 or higher. That
                        // includes the refund and return states 50–100 but not cancelled (0).
                        if (item.getOrder_state()<40){
                            pj.setVisibility(View.GONE);
                        }else {
                            pj.setVisibility(View.VISIBLE);
                        }
                        // evaluation_state 0 means not reviewed, 1 means reviewed and 2 means
                        // expired without review. Any other value leaves the label text unchanged.
                        if (bean.getEvaluation_state()==0){
                            pj.setText("未评价");
                        }
                        else if (bean.getEvaluation_state()==1){
                            pj.setText("已评价");
                        }
                        else if (bean.getEvaluation_state()==2){
                            pj.setText("已过期未评价");
                        }

                        // Opens the product detail screen with the goods_id as "id".
                        helper.setOnClickListener(R.id.ckxq, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(WogoumdActivity.this,CpXqActivity.class);
                                intent.putExtra("id",bean.getGoods_id());
                                startActivity(intent);
                            }
                        });

                        // Opens the review screen with the goods image, name, order_id and
                        // goods_id. While the label is GONE for states below 40, it cannot be
                        // tapped.
                        helper.setOnClickListener(R.id.pj, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(WogoumdActivity.this,PjActivity.class);
                                intent.putExtra("goods_image",bean.getGoods_image());
                                intent.putExtra("goods_name",bean.getGoods_name());
                                intent.putExtra("order_id",bean.getOrder_id());
                                intent.putExtra("goods_id",bean.getGoods_id());
                                startActivity(intent);
                            }
                        });

                    }
                });

            }
        };



        listView.setAdapter(adapter);


        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // After a 500 ms delay, the refresh animation ends and the no-more-data flag is
                // cleared so load-more works again. The list is then emptied and fetched again
                // from page 1.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        total.clear();
                        adapter.notifyDataSetChanged();
                        page=1;
                        initData();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Before the first response arrives, or when it has no data, the load-more
                        // indicator is simply stopped.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // Example: page 1 returned 10 orders, so page becomes 2 and page 2 is
                        // fetched. If page 2 returns an empty list, the next pull raises page to
                        // 3, shows "all data loaded" and stops further load-more.
                        page++;
                        if (res.getData().getOrder_list().size()<1){
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        else
                        {
                            initData();
                            // The indicator stops as soon as the request is sent, not when its
                            // response arrives.
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);
            }
        });
        // After 500 ms the header inset is set to px2dp(0), which is zero.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        },500);


    }

    @Override
    protected void initData() {
        // Sends the session and the current page; the response is parsed on success only.
        PostRequest postRequest = OkGo.<String>post(Authority.URL + "order_index")
                .params("member_session", Authority.session())
                .params("page",page);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("购买订单--0--" +s);
                Gson gson = new Gson();
                // res is stored whatever status_code it carries, so onLoadMore always sees the
                // latest reply. Orders are appended only when status_code is 1.
                res = gson.fromJson(s, GmddRes.class);
                if (res.getStatus_code()==1){
                    adapter.appendData(res.getData().getOrder_list());
                }

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wogoumd;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.cmyq;
    }
}
