/*
 * Lists featured stores page by page from the starmerchant endpoint, each shown with one of its
 * goods, and appends every successful page to an adapter built over total. From each row the user
 * can follow the store through favoritesstore, open the goods detail in CpXqActivity, or open the
 * store in DianpuSearchActivity. Pulling to load more, pulling to refresh, a successful follow and
 * coming back to the screen all reload through initData. The last three first clear total and
 * reset page to 1. The res, page and total fields are shared between these paths and the network
 * callbacks.
 */
package sr.com.topsales.activity.Shouye;

import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import sr.com.topsales.LoginActivity;
import sr.com.topsales.R;
import sr.com.topsales.activity.CpXqActivity;
import sr.com.topsales.activity.Guanzhu.DianpuSearchActivity;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.GuanzhuRes;
import sr.com.topsales.bean.MxSjRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;

/**
 * 明星商家
 */
public class MxSjActivity extends CommonActivity {
    private ListView listView;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Holds the latest parsed page reply, which the load-more check reads. The follow callback
     * parses into its own local variable and leaves this field alone.
     */
    private MxSjRes res;
    /**
     * Holds the next page to request; it starts at 1 and returns to 1 on every full reload.
     */
    int page = 1;
    /**
     * Backing list handed to the adapter; each full reload clears it first.
     */
    private List<MxSjRes.DataBean> total = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mxsj;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.mxsj;
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.listView);
        // Each row binds one store and the single goods entry nested under it.
        adapter = new CommonAdapter<MxSjRes.DataBean>(BaseApplication.getContext(), total, R.layout.item_mxsj) {
            @Override
            public void convert(ViewHolder helper, MxSjRes.DataBean item) {
                helper.setText(R.id.sjmc, item.getStore_name());
                helper.setText(R.id.name, item.getGoods_list().getGoods_name());
                helper.setImageGlide(MxSjActivity.this, item.getGoods_list().getGoods_image(), R.id.img);
                helper.setImageGlide(MxSjActivity.this, item.getStore_logo(), R.id.tx);
                TextView yuanjia = helper.getView(R.id.yuanjia);
                // setFlags replaces the paint's whole flag set with the strike-through flag alone,
                // so the original price is drawn struck out.
                yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // A market price of 99 is shown as "原价 ¥99"; the discounted price below it follows
                // the same pattern.
                helper.setText(R.id.yuanjia, "原价 ¥" + item.getGoods_list().getGoods_marketprice());
                helper.setText(R.id.jiage, "优惠至  ¥" + item.getGoods_list().getGoods_price());
                TextView gz = helper.getView(R.id.gz);
                // An attention_store value of 1 means the store is followed; any other value shows
                // the follow label.
                if (item.getAttention_store() == 1) {
                    gz.setText("已关注");
                } else {
                    gz.setText("关注");
                }
                // The same favoritesstore request is sent whether or not the store is already
                // followed, with the store id as fid.
                helper.setOnClickListener(R.id.guanzhu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //关注
                        OkGo.post(Authority.URL + "favoritesstore")
                                .params("member_session", Authority.session())
                                .params("fid", item.getStore_id())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        LogUtil.e("关注----" + s);
                                        Gson gson = new Gson();
                                        // This local res hides the activity's res field, so a
                                        // follow reply does not affect the load-more check.
                                        GuanzhuRes res = gson.fromJson(s, GuanzhuRes.class);
                                        // On success the list is loaded again from page 1, so
                                        // the row shows its new follow label.
                                        if (res.getStatus_code() == 1) {
                                            ToastUtils.show(res.getMsg());
                                            total.clear();
                                            page = 1;
                                            initData();
                                        } else if (res.getStatus_code() == 400) {
                                            ToastUtils.show(res.getMsg());
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            intent.putExtra("tag", "other");
                                            startActivity(intent);
                                            ToastUtils.show(res.getMsg());
                                        } else {
                                            ToastUtils.show(res.getMsg());

                                        }
                                    }
                                });
                    }
                });
                // Tapping the row body opens the goods detail for this row's goods id.
                helper.setOnClickListener(R.id.ll_cli, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MxSjActivity.this, CpXqActivity.class);
                        intent.putExtra("id", item.getGoods_list().getGoods_id());
                        startActivity(intent);
                    }
                });
                // Tapping the store name opens the store screen with its name, follow flag and id.
                helper.setOnClickListener(R.id.sjmc, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MxSjActivity.this, DianpuSearchActivity.class);
                        intent.putExtra("name", item.getStore_name());
                        intent.putExtra("attention_store", item.getAttention_store());
                        intent.putExtra("id", item.getStore_id());
                        startActivity(intent);
                    }
                });
            }

        };
        listView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // The check runs 500 ms after the pull, posted to the layout view, and reads page
                // and res as they are at that moment.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Before the first reply, or after one without data, there is no page to
                        // go on from.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        page++;
                        // The page advances before the check, and the check looks at the last
                        // response. Once a page comes back empty, the next pull ends loading. For
                        // example, if page 5 was empty, page becomes 6 and no request is sent.
                        if (res.getData().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            // Requests the advanced page. finishLoadMore is called at once and
                            // does not wait for the reply.
                            initData();
                            refreshLayout.finishLoadMore();
                        }

                    }
                }, 500);
            }

            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        // Clears the no-more-data state so loading more works again after a
                        // refresh.
                        refreshLayout.setNoMoreData(false);
                        // total is cleared before page 1 is requested, so the reload replaces the
                        // old rows.
                        total.clear();
                        page = 1;
                        initData();
                    }
                }, 500);
            }
        });
        // Sets the refresh header's start inset to px2dp(0), posted 500 ms later in the same way
        // as the pull handlers.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);

    }

    @Override
    protected void initData() {
        // Sends the member session together with the page number on every page request.
        OkGo.post(Authority.URL + "starmerchant")
                .params("member_session", Authority.session())
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("明星商家---" + s);
                        Gson gson = new Gson();
                        // res is replaced by every reply, failures included, and load-more reads
                        // this latest reply.
                        res = gson.fromJson(s, MxSjRes.class);
                        if (res.getStatus_code() == 1) {
                            // Here getData is itself the list of stores, and only status code 1
                            // appends it.
                            adapter.appendData(res.getData());
                        }
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        total.clear();
        page = 1;
        initData();
    }
}
