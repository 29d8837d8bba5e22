/*
 * Searches goods by keyword and category and shows the results in a two-column staggered grid with
 * pull-to-refresh and load-more paging. initData posts ssnr, the intent's gc_id and the current
 * page to the search endpoint, then appends the returned goods to the adapter. The search button,
 * pull-to-refresh and onRestart each clear the list, reset page to 1 and call initData. Load-more
 * raises page and calls it again. The latest reply is kept in res, and load-more uses it to decide
 * whether another page is requested.
 */
package sr.com.topsales.activity.Shouye;

import android.content.Intent;
import android.support.annotation.NonNull;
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
import sr.com.topsales.commRecyclerView.CommonAdapter;
import sr.com.topsales.commRecyclerView.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;

public class SearchActivity extends CommonActivity {

    private CommonAdapter mAdapter;
    /**
     * Backing list handed to the adapter, whose addData and clearData change what the grid shows.
     */
    ArrayList<SearchRes.DataBean.GoodsListBean> searchList = new ArrayList<>();
    private RecyclerView recyclerView;
    private EditText zhao;
    /**
     * Keyword sent as keyword; it is null until the search button is first pressed, so the initial
     * request carries no typed keyword.
     */
    private String ssnr;
    private TextView ss;
    private RefreshLayout refreshLayout;
    /**
     * Page number sent with each request. It starts at 1 and is reset to 1 by every new search,
     * refresh and restart before initData runs.
     */
    private int page = 1;
    private int gc_id;
    /**
     * Most recent parsed search reply; load-more checks its goods list to decide whether to ask
     * for the next page.
     */
    private SearchRes res;

    @Override
    protected void initData() {
        // Category comes from the intent extra gc_id, or 0 when the extra is absent.
        gc_id = getIntent().getIntExtra("gc_id", 0);
        OkGo.<String>post(Authority.URL + "search")
                .params("member_session", Authority.session())
                .params("keyword", ssnr)
                .params("cate_id", gc_id)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("搜索页面---" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, SearchRes.class);
                        // Only status 1 adds goods, and it appends rather than replaces so pages
                        // pile up; every path that requests page 1 clears the adapter first.
                        if (res.getStatus_code() == 1) {
                            mAdapter.addData(res.getData().getGoods_list());
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // Each cell shows the goods image with 30 px rounded corners, the name, the price prefixed
        // with ¥ and the store name. Tapping a cell opens CpXqActivity with the goods id under
        // "id".
        mAdapter = new CommonAdapter<SearchRes.DataBean.GoodsListBean>(this, R.layout.item_cmyq, searchList){
            @Override
            protected void convert(ViewHolder holder, SearchRes.DataBean.GoodsListBean goodsListBean,
                                   int position) {
                ImageView imageView = holder.getView(R.id.img);
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30));
                Glide.with(getActivity()).load(goodsListBean.getGoods_image()).apply(options).into(imageView);
                holder.setText(R.id.mingcheng, goodsListBean.getGoods_name());
                holder.setText(R.id.jiage, "¥" + goodsListBean.getGoods_price());
                holder.setText(R.id.dianpu, goodsListBean.getStore_name());
                holder.setOnClickListener(R.id.ll_remen, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SearchActivity.this,CpXqActivity.class);
                        intent.putExtra("id",goodsListBean.getGoods_id());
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
            public void onClick(View v) {
                ssnr = zhao.getText().toString();
                // Cleared before page 1 so the new results do not follow the previous search's
                // items.
                mAdapter.clearData();
                page = 1;
                // A new search may load more again after the last one reached its end.
                refreshLayout.setNoMoreData(false);
                initData();
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // After a 500 ms delay the refresh indicator is finished, the no-more-data flag is
                // lifted so load-more works again, and page 1 is fetched afresh.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        mAdapter.clearData();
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
                        // Before the first reply, or after one without data, there is no page to
                        // go on from.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // The decision rests on the previous reply, not the next one. If page 1
                        // returned 10 goods, page becomes 2 and page 2 is requested. If that reply
                        // was empty, the next load-more sets page to 3, requests nothing and marks
                        // no more data. finishLoadMore runs as soon as the request is sent, not
                        // when its reply arrives.
                        page++;
                        if (res.getData().getGoods_list() == null || res.getData().getGoods_list().size() == 0) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        } else {
                            initData();
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);
            }
        });
        // After 500 ms, sets the header's start inset to px2dp(0), which is 0.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected int getTitleBarId() {
        return R.id.search;
    }

    /**
     * Coming back to this screen reloads page 1 with the keyword and category already held.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mAdapter.clearData();
        page = 1;
        initData();
    }
}
