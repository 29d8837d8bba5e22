/*
 * Shows a paged list of articles and opens an article screen with its title and content when a row
 * is tapped. initData posts a fixed ac_id of 9 and the current page to the business_school
 * endpoint and appends each successful page through the adapter. Pull-down resets the page and the
 * list. Pull-up reads the last parsed response to decide whether to fetch more or mark the list
 * finished.
 */
package sr.com.topsales.fragment.wode;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;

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
import sr.com.topsales.activity.Me.BobaoActivity;
import sr.com.topsales.baseFragment.CommonLazyFragment;
import sr.com.topsales.bean.BobaoRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.ConvertUtil;
import sr.com.topsales.utils.LogUtil;

public class BobaoFragment extends CommonLazyFragment {
    private RefreshLayout refreshLayout;
    private ListView listView;
    private CommonAdapter adapter;
    /**
     * Most recent parsed response; load-more reads it to tell whether the last page came back
     * empty.
     */
    private BobaoRes res;
    /**
     * Page for the next request: 1 after refresh, incremented on each load-more that has a
     * previous response.
     */
    private int page = 1;
    private List<BobaoRes.DataBean.ArticleListBean> total = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bobao;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);

        adapter = new CommonAdapter<BobaoRes.DataBean.ArticleListBean>(BaseApplication.getContext(), total, R.layout.item_bobao) {
            @Override
            public void convert(ViewHolder holder, final BobaoRes.DataBean.ArticleListBean item) {
                // article_time is turned into a string and passed to ConvertUtil.timetY for the
                // time text.
                holder.setText(R.id.time, ConvertUtil.timetY("" + item.getArticle_time()));
                holder.setText(R.id.neir, item.getArticle_title());
                holder.setImageGlide(getActivity(), item.getArticle_pic(), R.id.img);
                holder.setOnClickListener(R.id.ll_dianji, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), BobaoActivity.class);

                        intent.putExtra("title", item.getArticle_title());
                        // The article screen gets the title and content as extras; no id is
                        // passed.
                        intent.putExtra("content", item.getArticle_content());
                        startActivity(intent);
                    }
                });
            }
        };

        listView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        // Clearing the no-more-data flag undoes finishLoadMoreWithNoMoreData, so
                        // paging can resume from page 1.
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
                        // Before any response has arrived there is nothing to judge, so the footer
                        // closes and page stays unchanged.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }

                        page++;
                        // The decision uses the previous response. Example: page 3 came back
                        // empty, so the next pull-up raises page to 4, sees that empty list, shows
                        // a toast and marks no more data without sending a request. Had page 3
                        // held rows, page 4 would be requested instead.
                        if (res.getData().getArticle_list().size() < 1) {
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

        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        // No session is sent; the fixed ac_id 9 and the page are the only parameters.
        OkGo.post(Authority.URL + "business_school")
                .params("ac_id", 9)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        LogUtil.e("热点播报---" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, BobaoRes.class);
                        // Only status 1 changes the list by appending the page's article_list
                        // after earlier rows. res is replaced for any code, and load-more then
                        // reads it.
                        if (res.getStatus_code() == 1) {
                            adapter.appendData(res.getData().getArticle_list());
                        }
                    }
                });

    }
    @Override
    protected int getTitleBarId() {
        return 0;
    }
}
