/*
 * Shows a region menu and, in a two-column grid, the goods of the chosen region. initData posts
 * type region and pid to goodsregionclass and fills the menu with area names. It then makes the
 * first region current in sheng_id and calls initSs for its goods. initSs posts sheng_id and page
 * to the search endpoint, keeps the reply in goodsRes and appends its goods. Menu taps,
 * pull-to-refresh and load-more all steer through the shared sheng_id and page fields, so each
 * goods request uses whatever those hold when it is sent.
 */
package sr.com.topsales.activity.Shouye;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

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
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.R;
import sr.com.topsales.activity.CpXqActivity;
import sr.com.topsales.adapter.Fenlei.MenuAdapter;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.ShengRes;
import sr.com.topsales.bean.ShengSpRes;
import sr.com.topsales.commRecyclerView.CommonAdapter;
import sr.com.topsales.commRecyclerView.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;

public class SjscActivity extends CommonActivity {

    private RecyclerView recyclerView;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;
    private int page = 1;
    private ListView lv_menu;
    /**
     * Names are added in the order of res.getData(), so menu position i matches
     * res.getData().get(i) when a tap looks up its area id.
     */
    private List<String> menuList = new ArrayList<>();
    private MenuAdapter menuAdapter;
    /**
     * Region reply; menu taps read area ids from it by position.
     */
    private ShengRes res;
    /**
     * Parent id sent with the region request. It starts at 0 and refresh sets it to 0 again,
     * though refresh only reloads goods.
     */
    private int pid = 0;
    /**
     * Area id of the current region, used by every goods request from initSs.
     */
    private int sheng_id;
    /**
     * Latest goods reply; load-more decides from its list whether to request the next page.
     */
    private ShengSpRes goodsRes;
    private List<ShengSpRes.DataBean.GoodsListBean> searchList = new ArrayList<>();

    @Override
    protected void initData() {
        OkGo.<String>post(Authority.URL + "goodsregionclass")
                .params("type", "region")
                .params("pid", pid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("-社交商城获取省" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, ShengRes.class);
                        if (res.getStatus_code() == 1) {
                            // Only a status 1 reply fills the menu and starts the first goods
                            // load.
                            for (int i = 0; i < res.getData().size(); i++) {
                                menuList.add(res.getData().get(i).getArea_name());
                            }
                            menuAdapter = new MenuAdapter(SjscActivity.this, menuList);
                            lv_menu.setAdapter(menuAdapter);
                            menuAdapter.notifyDataSetChanged();
                            // The first region becomes current, so its goods load before any tap.
                            sheng_id = res.getData().get(0).getArea_id();
                            initSs(sheng_id);
                        }
                    }
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sjsc;
    }

    @Override
    protected void initView() {
        lv_menu = (ListView) findViewById(R.id.lv_menu);
        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // sheng_id is set below before the 500 ms refresh callback runs, so that delayed
                // reload uses the newly chosen region. Only when the refresh is refused, while a
                // refresh or load-more runs, are the goods cleared and page 1 fetched here.
                menuAdapter.setSelectItem(i);
                menuAdapter.notifyDataSetInvalidated();
                // autoRefresh reports whether a refresh was started. When it was, the delayed
                // onRefresh run below does the clearing and reloading.
                boolean refreshing = refreshLayout.autoRefresh();
                sheng_id = res.getData().get(i).getArea_id();
                if (!refreshing) {
                    adapter.clearData();
                    page = 1;
                    initSs(sheng_id);
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        // Each cell shows the goods image with 30 px rounded corners, the name, the price prefixed
        // with ¥ and the store name. Tapping a cell opens CpXqActivity with the goods id under
        // "id".
        adapter = new CommonAdapter<ShengSpRes.DataBean.GoodsListBean>(this, R.layout.item_cmyq, searchList) {
            @Override
            protected void convert(ViewHolder holder, ShengSpRes.DataBean.GoodsListBean goodsListBean,
                                   int position) {
                ImageView imageView = holder.getView(R.id.img);
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30));
                Glide.with(SjscActivity.this).load(goodsListBean.getGoods_image()).apply(options).into(imageView);
                holder.setText(R.id.mingcheng, goodsListBean.getGoods_name());
                holder.setText(R.id.jiage, "¥" + goodsListBean.getGoods_price());
                holder.setText(R.id.dianpu, goodsListBean.getStore_name());
                holder.setOnClickListener(R.id.ll_remen, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SjscActivity.this, CpXqActivity.class);
                        intent.putExtra("id", goodsListBean.getGoods_id());
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After 500 ms, ends the indicator, lifts the no-more-data flag and
                        // reloads page 1 of the current region; the region menu itself is not
                        // requested again.
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        adapter.clearData();
                        page = 1;
                        pid = 0;
                        initSs(sheng_id);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Before the first goods reply, or after one without data, there is no
                        // page to go on from.
                        if (goodsRes == null || goodsRes.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // Uses the previous reply. If page 1 had goods, page becomes 2 and page 2
                        // of sheng_id is requested. If the last reply was empty, page still rises
                        // but no request is sent, and load-more is switched off until a refresh
                        // lifts the flag.
                        page++;
                        if (goodsRes.getData().getGoods_list() == null || goodsRes.getData().getGoods_list().size() == 0) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        } else {
                            initSs(sheng_id);
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);
            }
        });
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected int getTitleBarId() {
        return R.id.mxsj;
    }

    /**
     * Sends the current page field rather than a parameter, so callers set page first: 1 after
     * clearing, or the raised value when loading more. Only a status 1 reply appends its goods,
     * and every reply replaces goodsRes.
     */
    private void initSs(int id) {
        OkGo.<String>post(Authority.URL + "search")
                .params("area_id", id)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("省商品---" + s);
                        Gson gson = new Gson();
                        goodsRes = gson.fromJson(s, ShengSpRes.class);
                        if (goodsRes.getStatus_code() == 1) {
                            adapter.addData(goodsRes.getData().getGoods_list());
                        }
                    }
                });
    }

}
