/*
 * Shows a horizontal row of goods categories above a two-column staggered grid of search results
 * with pull-to-refresh and load-more. initData reads gc_id from the Intent and fetches the
 * categories from select_res and the first result page from search. Each search request sends the
 * keyword ssnr, category gc_id and page, and appends the returned goods to mAdapter, so each
 * caller clears the adapter and resets page before asking for page 1. The search button, category
 * taps and pull-to-refresh each restart at page 1, while load-more advances page and uses the last
 * reply kept in res to decide when to stop. selectedIndex marks the category drawn in red and
 * bold.
 */
package sr.com.topsales.activity.Shouye;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.R;
import sr.com.topsales.activity.CpXqActivity;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.SearchRes;
import sr.com.topsales.bean.SpflRes;
import sr.com.topsales.commRecyclerView.CommonAdapter;
import sr.com.topsales.commRecyclerView.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LUtil;
import sr.com.topsales.utils.LogUtil;

/**
 * 分类和搜索
 */
public class FenleiSearchActivity extends CommonActivity {
    private EditText zhao;
    private TextView ss;
    private RecyclerView fenlei, recyclerView;
    private CommonAdapter fenleiAdapter, mAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Sent as cate_id; starts as the "gc_id" extra, 0 when missing, and is replaced by a tapped
     * category.
     */
    private int gc_id;
    /**
     * Keyword sent with each search; null until the search button is first tapped.
     */
    private String ssnr;
    /**
     * -1 means no category is highlighted, because no adapter position equals it.
     */
    private int selectedIndex = -1;
    /**
     * 1-based page number sent with each search request.
     */
    private int page = 1;
    ArrayList<SearchRes.DataBean.GoodsListBean> searchList = new ArrayList<>();
    /**
     * Most recent search reply, kept even when its status is not 1, so load-more judges from it.
     */
    private SearchRes res;

    @Override
    protected void initView() {
        fenlei = findViewById(R.id.fenlei);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fenlei.setLayoutManager(manager);


        recyclerView = findViewById(R.id.recyclerView);
        // Two columns stacked vertically; items keep their own heights.
        StaggeredGridLayoutManager gridManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridManager);

        // 搜索的adapter
        mAdapter = new CommonAdapter<SearchRes.DataBean.GoodsListBean>(FenleiSearchActivity.this, R.layout.item_cmyq, searchList) {
            @Override
            protected void convert(ViewHolder holder, final SearchRes.DataBean.GoodsListBean item, int position) {
                ImageView img = (ImageView) holder.getView(R.id.img);
                RequestOptions options = new RequestOptions();
                // Rounds each goods image's corners with a radius of 30 pixels.
                options = RequestOptions.bitmapTransform(new RoundedCorners(30));
                Glide.with(FenleiSearchActivity.this.getActivity())
                        .load(item.getGoods_image())
                        .apply(options)
                        .into(img);
                holder.setText(R.id.mingcheng, item.getGoods_name());
                holder.setText(R.id.jiage, "¥" + item.getGoods_price());
                holder.setText(R.id.dianpu, item.getStore_name());
                // Tapping an item opens CpXqActivity with the goods id in the "id" extra.
                holder.setOnClickListener(R.id.ll_remen, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FenleiSearchActivity.this, CpXqActivity.class);
                        intent.putExtra("id", item.getGoods_id());
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
        zhao = findViewById(R.id.zhao);
        ss = findViewById(R.id.ss);
        ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the keyword and drops the category highlight before the reload.
                ssnr = zhao.getText().toString();
                selectedIndex = -1;
                mAdapter.clearData();
                // The categories are there only once select_res has answered.
                if (fenleiAdapter != null) {
                    fenleiAdapter.clearData();
                }
                page = 1;
                // A new search may load more again after the last one reached its end.
                refreshLayout.setNoMoreData(false);
                // initData reads gc_id from the Intent again, so a category tapped earlier no
                // longer filters, and it reloads both the categories and page 1 of results.
                initData();
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        // 下拉刷新加载更多
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // After 500 ms closes the header, lets load-more run again after a previous end,
                // then clears the results and fetches page 1 with the current keyword and
                // category.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        mAdapter.clearData();
                        page = 1;
                        initCty();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Before the first reply, or after one without data, there is no page to
                        // go on from.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page advances before the check below, which looks at the reply to the
                        // previous request; for example if page 3 came back empty, the next
                        // load-more sets page 4, shows the toast and stops loading more until a
                        // refresh resets page to 1.
                        page++;
                        if (res.getData().getGoods_list() == null || res.getData().getGoods_list().size() == 0) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                            return;
                        }
                        // finishLoadMore runs as soon as the request is sent, before its reply
                        // arrives.
                        initCty();
                        refreshLayout.finishLoadMore();
                    }
                }, 500);
            }
        });
        // 设置Header的起始偏移
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // px2dp(0) is 0, so the header starts with no inset.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        // 0 when the activity was opened without a "gc_id" extra.
        gc_id = getIntent().getIntExtra("gc_id", 0);
        // 商品分类select_res接口
        initSuamil();
        //搜索接口
        initCty();
    }

    /* 搜索接口 */
    private void initCty() {
        LogUtil.e("gc_id---" + gc_id);
        LogUtil.e("ssnr---" + ssnr);
        // Every search carries the session, keyword, category and page; the reply is stored in res
        // whatever its status.
        OkGo.<String>post(Authority.URL + "search")
                .params("member_session", Authority.session())
                .params("keyword", ssnr)
                .params("cate_id", gc_id)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("搜索页面---" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, SearchRes.class);
                        if (res.getStatus_code() == 1) {

                            // addData appends, so page 2 lands after page 1; only callers that
                            // first clear the adapter get a fresh list.
                            mAdapter.addData(res.getData().getGoods_list());
                        }
                    }
                });
    }

    private void initSuamil() {
        // Asks for the top-level goods categories (pid "0"); unlike search it sends no
        // member_session.
        OkGo.<String>post(Authority.URL + "select_res")
                .params("type", "goodsclass")
                .params("pid", "0")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("商品分类---" + s);
                        SpflRes spflRes = new Gson().fromJson(s, SpflRes.class);
                        if (spflRes.getStatus_code() == 1) {
                            // Each status 1 reply builds a new adapter over the returned list and
                            // sets it on the category row, replacing any earlier one.
                            fenleiAdapter = new CommonAdapter<SpflRes.DataBean>(FenleiSearchActivity.this, R.layout.item_fenlei, spflRes.getData()) {
                                @Override
                                protected void convert(final ViewHolder holder, final SpflRes.DataBean item, final int position) {
                                    TextView tv = (TextView) holder.getView(R.id.tv);
                                    tv.setText(item.getGc_name());
                                    // Redrawn rows compare their position with selectedIndex, so
                                    // only the tapped category stays red and bold.
                                    if (selectedIndex == position) {
                                        tv.setTextColor(Color.RED);
                                        tv.setTypeface(Typeface.DEFAULT_BOLD);
                                    } else {
                                        tv.setTextColor(Color.BLACK);
                                        tv.setTypeface(Typeface.DEFAULT);
                                    }
                                    holder.setOnClickListener(R.id.tv, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // getLayoutPosition is read at tap time, so the
                                            // highlight follows the row where it is now shown
                                            // rather than where it was first bound.
                                            selectedIndex = holder.getLayoutPosition();
                                            LogUtil.e("selectedIndex---" + selectedIndex);
                                            gc_id = item.getGc_id();
                                            // autoRefresh runs onRefresh, which clears the results
                                            // and reloads page 1 after 500 ms. Only when it is
                                            // refused, while a refresh or load-more runs, are the
                                            // results cleared and page 1 fetched here.
                                            boolean refreshing = refreshLayout.autoRefresh();
                                            // page is reset whether or not the refresh started,
                                            // and notifyDataSetChanged redraws every category so
                                            // the old highlight clears.
                                            page = 1;
                                            fenleiAdapter.notifyDataSetChanged();
                                            if (!refreshing) {
                                                mAdapter.clearData();
                                                initCty();
                                            }
                                        }
                                    });
                                }
                            };
                            fenlei.setAdapter(fenleiAdapter);
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fenlei_search;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.search;
    }


}
