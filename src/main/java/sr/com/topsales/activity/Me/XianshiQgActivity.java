/*
 * Lists limited-time group-buy goods in a paged list that can be refreshed and loaded page by
 * page. initData posts the current page to groupbuy_list without a session, keeps the parsed reply
 * in res and, when status_code is 1, appends its groupbuy_list to the adapter backed by total.
 * Pull-to-refresh clears the list and goes back to page 1. Load-more raises page and fetches again
 * until the last reply's list is empty. Tapping an item opens the limited-time product detail
 * screen.
 */
package sr.com.topsales.activity.Me;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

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
import sr.com.topsales.activity.CpXqXianshiActivity;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.XsqgMoreRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LUtil;

public class XianshiQgActivity extends CommonActivity {
    private ListView listView;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;

    /**
     * One-based page number sent as the "page" parameter; it is reset on refresh and raised before
     * each load-more fetch.
     */
    int page=1;

    /**
     * The latest parsed reply only; onLoadMore checks the size of its groupbuy_list to decide
     * whether to stop.
     */
    private XsqgMoreRes res;
    private List<XsqgMoreRes.DataBean.GroupbuyListBean> total=new ArrayList<XsqgMoreRes.DataBean.GroupbuyListBean>();

    @Override
    protected void initView() {

        listView = findViewById(R.id.listView);

        // Each row shows the image with 30 px rounded corners, name, price, store, sold count and
        // ad text.
        adapter = new CommonAdapter<XsqgMoreRes.DataBean.GroupbuyListBean>(BaseApplication.getContext(),total, R.layout.me_xianshi_viewpage_item) {
            @Override
            public void convert(ViewHolder helper, final XsqgMoreRes.DataBean.GroupbuyListBean item) {
                ImageView img = helper.getView(R.id.img);
                RequestOptions options = new RequestOptions();
                options=RequestOptions.bitmapTransform(new RoundedCorners(30));
                Glide.with(XianshiQgActivity.this).load(item.getGoods_image()).apply(options).into(img);

                helper.setText(R.id.mc,item.getGoods_name());
                helper.setText(R.id.jiage,"¥"+item.getGoods_price());
                helper.setText(R.id.dianpu,item.getStore_name());
                helper.setText(R.id.ywc,"已完成"+item.getGoods_salenum()+"件");
                helper.setText(R.id.miaoshu,item.getGoods_advword());
                // The whole item area opens CpXqXianshiActivity with the goods_id as "id".
                helper.setOnClickListener(R.id.ll_dianji, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(XianshiQgActivity.this, CpXqXianshiActivity.class);
                        intent.putExtra("id",item.getGoods_id());
                        startActivity(intent);
                    }
                });
            }
        };

        listView.setAdapter(adapter);


        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // After 500 ms the refresh ends, the no-more-data flag is reset, and the list is
                // emptied and fetched again from page 1.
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
                        // No reply yet, or a reply without data, ends load-more without changing
                        // page.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page is raised first. An empty list in the previous reply then shows
                        // "all data loaded" and disables further loading; otherwise the next page
                        // is requested.
                        page++;
                        if (res.getData().getGroupbuy_list().size()<1){
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        else
                        {
                            initData();
                            // The indicator stops right after the request is sent, not when the
                            // page arrives.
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
        },500);



    }

    @Override
    protected void initData() {
        // No member_session is sent, unlike the order list, so this request does not depend on a
        // logged-in session.
        PostRequest postRequest = OkGo.<String>post(Authority.URL + "groupbuy_list")
                .params("page",page);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("限时抢购更多--" +s);
                Gson gson = new Gson();
                // res is replaced on every reply; items are appended only when status_code is 1.
                res = gson.fromJson(s, XsqgMoreRes.class);
                if (res.getStatus_code()==1){
                    adapter.appendData(res.getData().getGroupbuy_list());
                }
            }
        });





    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xianshiqg;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.xsqg;
    }
}
