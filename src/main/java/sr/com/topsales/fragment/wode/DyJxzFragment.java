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

/**
 * Lists the member's endorsements in progress (represent_state "1"), paged, with the same rows as
 * DyYwcFragment. DyWwcFragment reuses it for another state through representState() and
 * detailType().
 */
public class DyJxzFragment extends CommonLazyFragment {

    private CommonAdapter<DyddRes.DataBean> adapter;
    private RefreshLayout refreshLayout;
    private boolean sfkj;
    private int page = 1;
    private DyddRes res;
    private TextView zg;
    private PopupWindow mPopWindow;
    private final List<DyddRes.DataBean> total = new ArrayList<>();

    /**
     * represent_state sent to `represent`: 0 closed, 1 in progress, 2 completed, 3 not completed.
     */
    protected String representState() {
        return "1";
    }

    /**
     * DaiyanXqActivity's "type" extra: 0 keeps its invite and buy buttons enabled, 1 greys them.
     */
    protected int detailType() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dyquanbu;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        ListView listView = findViewById(R.id.listView);
        adapter = new CommonAdapter<DyddRes.DataBean>(BaseApplication.getContext(), total, R.layout.item_dydd) {
            @Override
            public void convert(ViewHolder holder, final DyddRes.DataBean item) {
                setProgress((ProgressBar) holder.getView(R.id.progress_bar_healthy), item.getRepresent_success_limit(), item.getDiff_limit());
                holder.setText(R.id.dianpu, item.getStore_name());
                holder.setImageGlide(DyJxzFragment.this.getContext(), item.getRepresent_goods_image(), R.id.img);
                holder.setText(R.id.name, item.getRepresent_goods_name());
                holder.setText(R.id.time, "完成时间:" + ConvertUtil.timet(item.getCompletetime() + ""));
                holder.setText(R.id.cjtime, ConvertUtil.timet(item.getCreatetime() + ""));
                TextView yuanjia = holder.getView(R.id.yuanjia);
                yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                yuanjia.setText("¥" + item.getRepresent_goods_marketprice());
                holder.setText(R.id.jiage, "¥" + item.getRepresent_goods_price());
                setState((TextView) holder.getView(R.id.zhuangtai), item.getRepresent_state());
                holder.setText(R.id.goumaide, item.getRepresent_success_limit() + "人购买" + "   剩余" + item.getDiff_limit() + "件");
                holder.setOnClickListener(R.id.ckxq, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getSupportActivity(), CpXqActivity.class);
                        intent.putExtra("id", item.getRepresent_goods_id());
                        startActivity(intent);
                    }
                });
                holder.setOnClickListener(R.id.zrzl, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), DaiyanXqActivity.class);
                        intent.putExtra("img", item.getRepresent_goods_image());
                        intent.putExtra("name", item.getRepresent_goods_name());
                        intent.putExtra("yuanjia", item.getRepresent_goods_marketprice());
                        intent.putExtra("jiage", item.getRepresent_goods_price());
                        intent.putExtra("yiwanc", item.getRepresent_success_limit());
                        intent.putExtra("cha", item.getDiff_limit());
                        intent.putExtra("lianjie", item.getRepresent_link());
                        intent.putExtra("cart_id", item.getRepresent_goods_id() + "|1");
                        intent.putExtra("goods_id", item.getRepresent_goods_id());
                        intent.putExtra("represent_id", item.getRepresent_id());
                        intent.putExtra("success_limit", item.getRepresent_success_limit());
                        intent.putExtra("diff_limit", item.getDiff_limit());
                        intent.putExtra("type", detailType());
                        startActivity(intent);
                    }
                });
                zg = holder.getView(R.id.zg);
                zg.setVisibility(item.getRepresent_pid() > 1 ? View.VISIBLE : View.GONE);
                holder.setOnClickListener(R.id.zg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As in DyYwcFragment, the total task is asked for by represent_pid.
                        OkGo.post(Authority.URL + "totaltask")
                                .params("member_session", Authority.session())
                                .params("represent_id", item.getRepresent_pid())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        ZongRwRes res = new Gson().fromJson(s, ZongRwRes.class);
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
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        total.clear();
                        page = 1;
                        initData();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        if (res == null || res.getData() == null || res.getData().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            initData();
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);
            }
        });
    }

    private static void setProgress(ProgressBar bar, int success, int diff) {
        // Same rule as DyYwcFragment: the larger count is the maximum, equal counts fill half.
        bar.setMax(success == diff ? success + diff : Math.max(success, diff));
        bar.setProgress(success);
    }

    private static void setState(TextView view, int state) {
        String[] names = {"已取消", "进行中", "已完成", "未完成"};
        if (state >= 0 && state < names.length) {
            view.setText(names[state]);
        }
    }

    /**
     * Shows the total task in a popup and dims the window while it is open.
     */
    private void showPopupWindow(ZongRwRes res) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_zongrw, null);
        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        setWindowAlpha(0.4f);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopWindow = null;
                setWindowAlpha(1f);
            }
        });
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.showAtLocation(zg, Gravity.CENTER, 0, 0);
        View root = mPopWindow.getContentView();
        ((TextView) root.findViewById(R.id.faqiren)).setText("发起人:" + res.getData().getRepresent_initiator_name());
        ((TextView) root.findViewById(R.id.duanwei)).setText(res.getData().getPoints_level_name());
        ((TextView) root.findViewById(R.id.dianpu)).setText(res.getData().getStore_name());
        Glide.with(getActivity()).load(res.getData().getRepresent_goods_image()).into((ImageView) root.findViewById(R.id.img));
        ((TextView) root.findViewById(R.id.name)).setText(res.getData().getRepresent_goods_name());
        TextView yuanjia = root.findViewById(R.id.yuanjia);
        yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        yuanjia.setText("¥" + res.getData().getRepresent_goods_marketprice());
        ((TextView) root.findViewById(R.id.jiage)).setText("¥" + res.getData().getRepresent_goods_price());
        setState((TextView) root.findViewById(R.id.zhuangtai), res.getData().getRepresent_state());
        ((TextView) root.findViewById(R.id.goumaide)).setText(res.getData().getRepresent_success_limit() + "人购买" + "   剩余" + res.getData().getDiff_limit() + "件");
        setProgress((ProgressBar) root.findViewById(R.id.progress_bar_healthy), res.getData().getRepresent_success_limit(), res.getData().getDiff_limit());
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    protected void initData() {
        OkGo.post(Authority.URL + "represent")
                .params("member_session", Authority.session())
                .params("represent_state", representState())
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("--代言" + representState() + "--" + s);
                        res = new Gson().fromJson(s, DyddRes.class);
                        if (res.getStatus_code() == 1) {
                            adapter.appendData(res.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Becoming visible refreshes the list; onResume refreshes it again only while visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
        sfkj = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sfkj) {
            refreshLayout.autoRefresh();
        }
    }
}
