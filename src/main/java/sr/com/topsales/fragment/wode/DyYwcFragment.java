/*
 * Lists endorsement orders of one state, fetched page by page from the server's represent endpoint
 * into a ListView. initView binds each DyddRes.DataBean to a row showing store, goods, times,
 * prices, a state label and a progress bar, and wires pull-to-refresh and load-more. initData
 * posts the session, representState() and page, then appends a successful page to the adapter. The
 * fields page, res (the latest parsed reply) and total (the list given to the adapter) are shared
 * by these paths: refresh empties total and sets page to 1 before requesting, and load-more raises
 * page only once a reply exists. A row's total-task button fetches its parent task and shows it in
 * a popup over a dimmed window.
 */
package sr.com.topsales.fragment.wode;

import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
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
import sr.com.topsales.activity.Me.DaiyanXqActivity;
import sr.com.topsales.baseFragment.CommonLazyFragment;
import sr.com.topsales.bean.DyddRes;
import sr.com.topsales.bean.ZongRwRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.ConvertUtil;
import sr.com.topsales.utils.LUtil;
import sr.com.topsales.utils.LogUtil;

public class DyYwcFragment extends CommonLazyFragment {

    private ListView listView;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;
    private boolean sfkj;
    /**
     * Page number sent with the next represent request; it starts at 1, goes back to 1 on refresh
     * and rises by one on each load-more once a reply exists.
     */
    int page=1;
    /**
     * Last parsed represent reply, whatever its status code; load-more reads its data to decide
     * whether paging has ended.
     */
    private DyddRes res;
    /**
     * Parent view handed to showAtLocation when the total-task popup opens.
     */
    private TextView zg;
    /**
     * Non-null only while a total-task popup exists; its dismiss listener sets it back to null.
     */
    private  PopupWindow mPopWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dyquanbu;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    /** represent_state sent to `represent`; DyJxzFragment and DyWwcFragment list the other states. */
    protected String representState() {
        return "2";
    }

    /** DaiyanXqActivity's "type" extra: 1 greys its invite and buy buttons, 0 keeps them. */
    protected int detailType() {
        return 1;
    }


    /**
     * Rows handed to the adapter; refresh empties this list before page 1 is requested again.
     */
    private List<DyddRes.DataBean>  total=new ArrayList<>();
    @Override
    protected void initView() {
        listView = findViewById(R.id.listView);
        adapter = new CommonAdapter<DyddRes.DataBean>(BaseApplication.getContext(),  total, R.layout.item_dydd) {
            @Override
            public void convert(ViewHolder holder, final DyddRes.DataBean item) {
                ProgressBar spinner = holder.getView(R.id.progress_bar_healthy);
                // The bar's scale depends on which count is larger. Sold 5 and left 3 gives max 5
                // and progress 5, a full bar; sold 2 and left 7 gives max 7 and progress 2; sold 4
                // and left 4 gives max 8 and progress 4, a half bar.
                if (item.getRepresent_success_limit() > item.getDiff_limit()) {
                    spinner.setMax(item.getRepresent_success_limit());
                    spinner.setProgress(item.getRepresent_success_limit());
                } else if (item.getRepresent_success_limit() < item.getDiff_limit()) {
                    spinner.setMax(item.getDiff_limit());
                    spinner.setProgress(item.getRepresent_success_limit());
                } else if (item.getRepresent_success_limit() == item.getDiff_limit()) {
                    spinner.setMax(item.getDiff_limit() + item.getRepresent_success_limit());
                    spinner.setProgress(item.getRepresent_success_limit());
                }
                holder.setText(R.id.dianpu,item.getStore_name());
                holder.setImageGlide(DyYwcFragment.this.getContext(), item.getRepresent_goods_image(), R.id.img);
                holder.setText(R.id.name, item.getRepresent_goods_name());
                holder.setText(R.id.time, "完成时间:" + ConvertUtil.timet(item.getCompletetime() + ""));
                holder.setText(R.id.cjtime, ConvertUtil.timet(item.getCreatetime() + ""));
                TextView yuanjiaData = holder.getView(R.id.yuanjia);//比较价格用的textview对象
                // The market price is drawn struck through, beside the current price on jiage.
                yuanjiaData.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                yuanjiaData.setText("¥" + item.getRepresent_goods_marketprice());
                holder.setText(R.id.jiage, "¥" + item.getRepresent_goods_price());
                // A state outside 0 to 3 sets no text, so the label keeps whatever it showed
                // before.
                TextView zhuangtai = holder.getView(R.id.zhuangtai);
                if (item.getRepresent_state() == 0) {//0为交易关闭1为代言进行中2为代言完成3为代言未完成
                    zhuangtai.setText("已取消");
                } else if (item.getRepresent_state() == 1) {
                    zhuangtai.setText("进行中");
                } else if (item.getRepresent_state() == 2) {
                    zhuangtai.setText("已完成");
                } else if (item.getRepresent_state() == 3) {
                    zhuangtai.setText("未完成");
                }
                // Sold count and remaining pieces: 5 and 3 give "5人购买   剩余3件".
                holder.setText(R.id.goumaide, item.getRepresent_success_limit() + "人购买" + "   剩余" + item.getDiff_limit() + "件");

                //查看详情
                holder.setOnClickListener(R.id.ckxq, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Product detail receives only the goods id, under "id".
                        Intent intent_cpXq = new Intent(getSupportActivity(), CpXqActivity.class);
                        intent_cpXq.putExtra("id", item.getRepresent_goods_id());
                        startActivity(intent_cpXq);
                    }
                });
                //代言详情
                holder.setOnClickListener(R.id.zrzl, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Endorsement detail is built entirely from the row's fields; the two
                        // counts are sent twice, as yiwanc/cha and as success_limit/diff_limit.
                        Intent intent_daiyan = new Intent(getActivity(), DaiyanXqActivity.class);
                        intent_daiyan.putExtra("img", item.getRepresent_goods_image());
                        intent_daiyan.putExtra("name", item.getRepresent_goods_name());
                        intent_daiyan.putExtra("yuanjia", item.getRepresent_goods_marketprice());
                        intent_daiyan.putExtra("jiage", item.getRepresent_goods_price());
                        intent_daiyan.putExtra("yiwanc", item.getRepresent_success_limit());
                        intent_daiyan.putExtra("cha", item.getDiff_limit());
                        intent_daiyan.putExtra("lianjie", item.getRepresent_link());//链接
                        // cart_id is the goods id followed by "|1", so goods 42 gives "42|1".
                        intent_daiyan.putExtra("cart_id", item.getRepresent_goods_id() + "|1");
                        intent_daiyan.putExtra("goods_id", item.getRepresent_goods_id()  );
                        intent_daiyan.putExtra("represent_id", item.getRepresent_id());//代言id
                        intent_daiyan.putExtra("success_limit", item.getRepresent_success_limit());//已购人数
                        intent_daiyan.putExtra("diff_limit", item.getDiff_limit());//剩余件数
                        intent_daiyan.putExtra("type",  detailType());
                        startActivity(intent_daiyan);
                    }
                });
                //总任务
                zg = holder.getView(R.id.zg);
                // The total-task button shows for a task joined under another (represent_pid above 0).
                if ( item.getRepresent_pid()>0) {
                    zg.setVisibility(View.VISIBLE);
                }else {
                    zg.setVisibility(View.GONE);
                }

                holder.setOnClickListener(R.id.zg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks totaltask for the parent task, sending represent_pid as
                        // represent_id; status_code 1 opens the popup with the reply, and any
                        // other code toasts the server's msg.
                        OkGo.post(Authority.URL+"totaltask")
                                .params("member_session", Authority.session())// member_session 用户登录凭证
                                .params("represent_id", item.getRepresent_pid())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        LogUtil.e("总任务----"+s);
                                        Gson gson = new Gson();
                                        ZongRwRes res = gson.fromJson(s, ZongRwRes.class);
                                        if (res.getStatus_code() == 1) {
                                            showPopupWindow(res);
                                        } else {
                                            ToastUtils.show(res.getMsg());
                                        }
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
                // After 500 ms the header closes, any no-more-data state left by an earlier
                // load-more is cleared, the rows are emptied and page 1 is requested; the list
                // redraws when the reply calls notifyDataSetChanged.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        total.clear();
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
                        // Before any reply has arrived there is nothing to page from, so the
                        // footer is just closed.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page rises before the end check, and that check reads the reply to the
                        // previous request. Example: page 2 came back empty; the next load-more
                        // sets page to 3, finds the empty data, toasts and marks no more data
                        // without sending a request.
                        page++;
                        if (res.getData().size()<1){
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else {
                            initData();
                            // The footer closes right after the request is sent, not when its rows
                            // arrive.
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);

            }
        });
        // After 500 ms the header's start inset is set to DensityUtil.px2dp(0).
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);

    }
    /**
     * Fills the total-task popup from the parent task in res, using the same price, state, count
     * and progress-bar rules as a list row.
     */
    private void showPopupWindow(ZongRwRes res) {
        //设置contentView
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_zongrw, null);
        // A new content view is inflated on every call, but it becomes the popup's content only
        // when mPopWindow has to be created here.
        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        //弹窗显示时调暗背景
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // The activity window is dimmed to 0.4 alpha while the popup is open; onDismiss restores 1
        // and clears mPopWindow, so the next call builds a new popup with fresh content.
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopWindow.dismiss();
                mPopWindow = null;
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        mPopWindow.setTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        //显示PopupWindow
        mPopWindow.showAtLocation(zg, Gravity.CENTER, 0, 0);
        // The popup is already showing when its views are filled, and they update in place.
        TextView faqiren = contentView.findViewById(R.id.faqiren);
        faqiren.setText("发起人:" + res.getData().getRepresent_initiator_name());
        TextView duanwei = contentView.findViewById(R.id.duanwei);
        duanwei.setText(res.getData().getPoints_level_name());
        TextView dianpu = contentView.findViewById(R.id.dianpu);
        dianpu.setText(res.getData().getStore_name());
        ImageView img = contentView.findViewById(R.id.img);
        Glide.with(getActivity()).load(res.getData().getRepresent_goods_image()).into(img);
        TextView name = contentView.findViewById(R.id.name);
        name.setText(res.getData().getRepresent_goods_name());
        TextView yuanjiaData = contentView.findViewById(R.id.yuanjia);//比较价格用的textview对象
        yuanjiaData.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        yuanjiaData.setText("¥" + res.getData().getRepresent_goods_marketprice());
        TextView jiage = contentView.findViewById(R.id.jiage);
        jiage.setText("¥" + res.getData().getRepresent_goods_price());
        TextView zhuangtai = contentView.findViewById(R.id.zhuangtai);
        if (res.getData().getRepresent_state() == 0) {//0为交易关闭1为代言进行中2为代言完成3为代言未完成
            zhuangtai.setText("已取消");
        } else if (res.getData().getRepresent_state() == 1) {
            zhuangtai.setText("进行中");
        } else if (res.getData().getRepresent_state() == 2) {
            zhuangtai.setText("已完成");
        } else if (res.getData().getRepresent_state() == 3) {
            zhuangtai.setText("未完成");
        }
        TextView goumaide = contentView.findViewById(R.id.goumaide);
        goumaide.setText(res.getData().getRepresent_success_limit() + "人购买" + "   剩余" + res.getData().getDiff_limit() + "件");
        ProgressBar spinner = contentView.findViewById(R.id.progress_bar_healthy);
        // Same scale rule as the list rows: the larger count becomes the max, and equal counts
        // give a half bar.
        if (res.getData().getRepresent_success_limit() > res.getData().getDiff_limit()) {
            spinner.setMax(res.getData().getRepresent_success_limit());
            spinner.setProgress(res.getData().getRepresent_success_limit());
        } else if (res.getData().getRepresent_success_limit() < res.getData().getDiff_limit()) {
            spinner.setMax(res.getData().getDiff_limit());
            spinner.setProgress(res.getData().getRepresent_success_limit());
        } else if (res.getData().getRepresent_success_limit() == res.getData().getDiff_limit()) {
            spinner.setMax(res.getData().getRepresent_success_limit() + res.getData().getDiff_limit());
            spinner.setProgress(res.getData().getRepresent_success_limit());
        }


    }
    @Override
    protected void initData() {
        //代言  代言已完成
        OkGo.post(Authority.URL+"represent")
                .params("member_session", Authority.session())// member_session  用户登录凭证
                .params("represent_state",representState())//0为交易关闭1为代言进行中2为代言完成3为代言失败
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("--代言已完成--" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, DyddRes.class);
                        if (res.getStatus_code() == 1) {
                             adapter.appendData(res.getData());
                             adapter.notifyDataSetChanged();
                        }

                    }

                });

    }
    /**
     * Becoming visible starts an auto refresh. sfkj remembers visibility so that onResume
     * refreshes only while this tab is the visible one. As the pager's first tab (DyJxzFragment)
     * it is shown before its view exists; the lazy first load fills it then.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && refreshLayout != null){
            refreshLayout.autoRefresh();
        }
        sfkj=isVisibleToUser;

    }
    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh runs onRefresh, so coming back to this tab while it is visible reloads it
        // from page 1.
        if (sfkj){
            refreshLayout.autoRefresh();
        }
    }
}
