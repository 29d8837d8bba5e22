/*
 * Shows the user's favorited goods as a paged list and opens a goods detail screen when a row is
 * tapped. initData posts the session and the current page to the fglist endpoint and appends each
 * successful page through the adapter. The pull-down and pull-up listeners drive it by resetting
 * or advancing the shared page counter and the total list. A status of 400 sends the user to the
 * login screen instead. Visibility hints and onResume decide when an automatic refresh starts.
 */
package sr.com.topsales.fragment.guanzhu;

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
import sr.com.topsales.LoginActivity;
import sr.com.topsales.R;
import sr.com.topsales.activity.CpXqActivity;
import sr.com.topsales.baseFragment.CommonLazyFragment;
import sr.com.topsales.bean.ShangpRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LUtil;

public class RenwuFragment extends CommonLazyFragment {
    private RefreshLayout refreshLayout;
    private ListView listView;
    private CommonAdapter adapter;
    private ShangpRes res;
    /**
     * Page sent by the next initData call: set back to 1 on refresh and raised by one before each
     * load-more request.
     */
    int page = 1;
    /**
     * Backing list handed to the adapter; refresh clears it before page 1 is requested again.
     */
    private List<ShangpRes.DataBean.FavoritesListBean> total = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_renwu;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);

        adapter = new CommonAdapter<ShangpRes.DataBean.FavoritesListBean>(BaseApplication.getContext(), total, R.layout.item_shangjia) {
            @Override
            public void convert(ViewHolder holder, final ShangpRes.DataBean.FavoritesListBean item) {
                // Each row reads goods_image and goods_name from the favorite's nested goods
                // object.
                holder.setImageGlide(getSupportActivity(), item.getGoods().getGoods_image(), R.id.img);
                holder.setText(R.id.name, item.getGoods().getGoods_name());
                holder.setOnClickListener(R.id.ll_dianji, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getSupportActivity(), CpXqActivity.class);
                        // The detail screen receives the goods id under the key "id".
                        intent.putExtra("id",item.getGoods().getGoods_id());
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
                // The header is finished first and the reload runs 500 ms after the pull, so the
                // list fills when the response arrives rather than while the spinner shows.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        // Clearing the no-more-data flag lets load-more work again once a fresh
                        // first page is fetched.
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

                        // Every pull-up asks for the next page whatever the last one held, and
                        // finishLoadMore runs right after the request is sent, before its response
                        // is in.
                        page++;
                        initData();
                        refreshLayout.finishLoadMore();
                    }
                }, 500);
            }
        });

        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // px2dp(0) is 0, so this sets the header's start inset to zero half a second after
                // the view is built.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        // Posts member_session and page; the reply is parsed by Gson into ShangpRes in the
        // callback.
        OkGo.post(Authority.URL + "fglist")
                .params("member_session", Authority.session())
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("商品列表---" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, ShangpRes.class);
                        // Status 1 appends the page's favorites_list after the rows already shown,
                        // so page 2 follows page 1. Status 400 shows the server message and opens
                        // LoginActivity with tag "other". Any other code leaves the list
                        // unchanged.
                        if (res.getStatus_code() == 1) {
                            adapter.appendData(res.getData().getFavorites_list());
                            adapter.notifyDataSetChanged();
                        } else if (res.getStatus_code() == 400) {

                            ToastUtils.show(res.getMsg());

                            Intent intent = new Intent(getActivity(),
                                    LoginActivity.class);
                            intent.putExtra("tag", "other");
                            startActivity(intent);
                        }
                    }
                });
    }
    @Override
    protected int getTitleBarId() {
        return 0;
    }
    /**
     * Last visibility hint; false until the first setUserVisibleHint call, so an earlier onResume
     * does not refresh.
     */
    private boolean sfkj;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible triggers a refresh once the view exists; before that, the lazy first
        // load fills the page. sfkj keeps the last hint so onResume refreshes only while this page
        // is the one shown.
        if(isVisibleToUser && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
        sfkj=isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(sfkj) {
            refreshLayout.autoRefresh();
        }
    }
}
