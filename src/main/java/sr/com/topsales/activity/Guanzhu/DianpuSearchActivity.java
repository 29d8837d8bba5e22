/*
 * Shows one store's goods in a two-column grid, with a title-bar button to follow or unfollow the
 * store and a link to its qualification screen. initData reads the store id, name and follow flag
 * from the intent and loads page 1, and initSumail posts the search for the current page and
 * appends the returned goods to the adapter. Pull-to-refresh and onRestart empty the list and go
 * back to page 1. Load-more bumps the page and fetches again as long as the previous reply had
 * goods. The fields page, res and searchList are shared by all of these paths.
 */
package sr.com.topsales.activity.Guanzhu;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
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
import sr.com.topsales.activity.Shouye.ZizhiActivity;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.GuanzhuRes;
import sr.com.topsales.bean.SearchRes;
import sr.com.topsales.commRecyclerView.CommonAdapter;
import sr.com.topsales.commRecyclerView.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;

/**
 * 店铺搜索页面
 */

public class DianpuSearchActivity extends CommonActivity {


    private TextView zizhi;
    private TitleBar search;
    private RecyclerView recyclerView;
    /**
     * Store name from the "name" extra, shown as the title bar text; it is null when the extra is
     * absent.
     */
    private String name;
    /**
     * Store id from the "id" extra, 0 when missing. It is sent as store_id in every search, as fid
     * when following, and passed to ZizhiActivity as "store_id".
     */
    private int id;
    private RefreshLayout refreshLayout;
    private CommonAdapter mAdapter;
    /**
     * Latest search response, replaced on every reply, even a failed one. Load-more checks its goods
     * list.
     */
    private SearchRes res;
    /**
     * List handed to the adapter when it is created; it is never reassigned here, and its contents
     * change only through mAdapter's addData and clearData.
     */
    private List<SearchRes.DataBean.GoodsListBean> searchList = new ArrayList<>();
    /**
     * 1-based page number sent with each search; it is reset to 1 on refresh and restart and
     * incremented before each load-more request.
     */
    private int page = 1;
    /**
     * Follow flag from the "attention_store" extra: 1 shows 已关注 as the right title, and any other
     * value, including the default 0, shows 关注.
     */
    private int attention_store;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dianpu_search;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.search;
    }

    @Override
    protected void initView() {
        search = (TitleBar) findViewById(R.id.search);
        search.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // One request toggles following the store of the "id" extra.
                OkGo.<String>post(Authority.URL + "favoritesstore").params("member_session", Authority.session())
                        .params("fid", id).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("关注----"+s);
                        // This local res shadows the search-response field, so a follow reply
                        // never touches the state that load-more reads.
                        GuanzhuRes res = new Gson().fromJson(s, GuanzhuRes.class);
                        // The label changes only when the message equals one of the two exact
                        // strings; any other success message leaves the label as it is but is
                        // still toasted.
                        if (res.getStatus_code()==1){
                            if (res.getMsg().equals("关注成功")){
                                search.setRightTitle("已关注");
                            }
                            else if (res.getMsg().equals("取消成功")){
                                search.setRightTitle("关注");
                            }
                            ToastUtils.show(res.getMsg());
                        }else {
                            ToastUtils.show(res.getMsg());
                        }
                    }
                });
            }
        });
        zizhi = (TextView) findViewById(R.id.zizhi);
        zizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DianpuSearchActivity.this, ZizhiActivity.class);
                intent.putExtra("store_id",id);
                startActivity(intent);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Two columns, so goods fill the grid two per row.
        GridLayoutManager manager = new GridLayoutManager(DianpuSearchActivity.this, 2);
        recyclerView.setLayoutManager(manager);
        mAdapter = new CommonAdapter<SearchRes.DataBean.GoodsListBean>(DianpuSearchActivity.this, R.layout.item_cmyq, searchList) {
            @Override
            protected void convert(ViewHolder holder, SearchRes.DataBean.GoodsListBean item, int i) {
                ImageView view = (ImageView) holder.getView(R.id.img);
                // Each goods image gets rounded corners with a 30-pixel radius through Glide's
                // bitmap transform.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30));
                Glide.with(getActivity()).load(item.getGoods_image()).apply(options).into(view);
                holder.setText(R.id.mingcheng,item.getGoods_name());
                holder.setText(R.id.jiage,"¥"+item.getGoods_price());
                holder.setText(R.id.dianpu,item.getStore_name());
                // Tapping the item's ll_remen container opens CpXqActivity with the goods id under
                // "id".
                holder.setOnClickListener(R.id.ll_remen, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DianpuSearchActivity.this,CpXqActivity.class);
                        intent.putExtra("id",item.getGoods_id());
                        startActivity(intent);
                    }
                });

            }
        };
        recyclerView.setAdapter(mAdapter);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // There is no reply yet, or the reply has no data: the footer is stopped
                        // without touching page.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page advances before the check, so it also moves on when the previous
                        // page came back empty.
                        page++;
                        // The decision uses the previous reply. If page 1 returned 10 goods, page
                        // 2 is requested; if page 2 then comes back empty, the next pull sees the
                        // empty list and ends with no more data. finishLoadMore runs as soon as
                        // the request is sent, not when its reply arrives.
                        if (res.getData().getGoods_list()!=null&&res.getData().getGoods_list().size()!=0){
                            initSumail();
                            refreshLayout.finishLoadMore();
                        }else {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                },500);
            }

            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the no-more-data flag lets load-more work again after the end
                        // was reached; the list is then emptied and page 1 is reloaded.
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        mAdapter.clearData();
                        page = 1;
                        initSumail();
                    }
                },500);

            }
        });
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // px2dp(0) is 0, so the header gets no start inset.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        },500);

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        id = intent.getIntExtra("id",0);
        attention_store = intent.getIntExtra("attention_store", 0);
        // search is assigned in initView, so this method relies on initView having run first.
        search.setTitle(name);
        if (attention_store==1){
            search.setRightTitle("已关注");
        }else {
            search.setRightTitle("关注");
        }
        // The first load uses page 1 from the field initializer.
        initSumail();
    }

    private void initSumail() {
        OkGo.<String>post(Authority.URL+"search").params("store_id",id).params("page",page).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("店铺搜索---"+s);
                Gson gson =  new Gson();
                res = gson.fromJson(s, SearchRes.class);
                // On status 1 the goods are appended, so pages pile up in the order their replies
                // arrive; any other status adds nothing and shows no message.
                if (res.getStatus_code()==1){
                    mAdapter.addData(res.getData().getGoods_list());
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen empties the grid and reloads page 1, so items fetched before
        // leaving are not kept.
        mAdapter.clearData();
        page = 1;
        initSumail();
    }
}
