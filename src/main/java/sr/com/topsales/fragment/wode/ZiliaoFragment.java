/*
 * Lists articles from the "business_school" endpoint for ac_id 10 page by page in a ListView with
 * pull-to-refresh and load-more. Tapping a row opens BobaoActivity with that row's title and
 * content. total backs the adapter. Refresh empties total and resets page to 1, while load-more
 * raises page. initData appends each good page through adapter.appendData and stores the reply in
 * res, which the next load-more judges by.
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
import sr.com.topsales.activity.Me.BobaoActivity;
import sr.com.topsales.baseFragment.CommonLazyFragment;
import sr.com.topsales.bean.BobaoRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.ConvertUtil;
import sr.com.topsales.utils.LogUtil;

public class ZiliaoFragment extends CommonLazyFragment{

    private ListView listView;
    private CommonAdapter adapter;
    /**
     * Handed to the adapter when the adapter is built, and emptied by refresh before page 1 is
     * requested again.
     */
    private List<BobaoRes.DataBean.ArticleListBean> total = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private int page = 1;
    /**
     * Holds the last parsed reply; load-more decides from it whether to fetch again.
     */
    private BobaoRes res;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ziliao;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        listView = (ListView)findViewById(R.id.listView);
        // The adapter is built with the application context, while each row's image and tap use
        // the fragment's activity.
        adapter = new CommonAdapter<BobaoRes.DataBean.ArticleListBean>(BaseApplication.getContext(), total, R.layout.item_bobao) {
            @Override
            public void convert(ViewHolder holder, final BobaoRes.DataBean.ArticleListBean item) {
                holder.setText(R.id.time, ConvertUtil.timetY(item.getArticle_time()+""));
                holder.setText(R.id.neir, item.getArticle_title());
                holder.setImageGlide(getActivity(), item.getArticle_pic(), R.id.img);
                // The listener is set again on every bind, so a recycled row view opens the
                // article it now shows. The final item is what the listener captures.
                holder.setOnClickListener(R.id.ll_dianji, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),BobaoActivity.class);
                        intent.putExtra("title",item.getArticle_title());
                        intent.putExtra("content",item.getArticle_content());
                        startActivity(intent);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Before any reply has been stored there is nothing to judge, so the
                        // spinner just stops and page is left alone.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page rises first, and the check reads the previous reply. Example: after
                        // page 2 came back empty, the next load-more sets page to 3, shows the
                        // toast and ends load-more without sending a request.
                        page++;
                        if (res.getData().getArticle_list().size() <1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            initData();
                            // initData only starts the request, so the spinner ends before the
                            // rows arrive.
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
                        refreshLayout.setNoMoreData(false);
                        // The old rows are removed before page 1 is fetched, so the refreshed
                        // first page does not land after them.
                        total.clear();
                        page = 1;
                        initData();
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
        PostRequest postRequest = OkGo.<String>post(Authority.URL + "business_school")
                .params("ac_id", 10)
                .params("page", page)
                ;
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("学习资料---" + s);
                Gson gson = new Gson();
                res = gson.fromJson(s, BobaoRes.class);
                // Other status codes append nothing, but res already holds the reply, and that
                // reply steers the next load-more.
                if (res.getStatus_code() == 1) {
                    adapter.appendData(res.getData().getArticle_list());
                }
            }
        });
    }
}
