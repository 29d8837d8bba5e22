/*
 * Plays learning videos (business_school with ac_id 8) in a RecyclerView, requesting one page at a
 * time and adding a Video built from that page to mDataList. initData creates the
 * VideoPlayerRecyclerAdapter and the detach listener on the first non-empty page. Refresh and
 * load-more move page as in the other paged lists. Each row's NiceVideoPlayer is released when its
 * row leaves the window, and several lifecycle callbacks call onBackPressd() on the shared
 * NiceVideoPlayerManager instance.
 */
package sr.com.topsales.fragment.wode;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import sr.com.topsales.VideoAdapter.VideoPlayerRecyclerAdapter;
import sr.com.topsales.baseFragment.CommonLazyFragment;
import sr.com.topsales.bean.XuexiRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.module.Video;
import sr.com.topsales.player.NiceVideoPlayer;
import sr.com.topsales.player.NiceVideoPlayerManager;
import sr.com.topsales.utils.ConvertUtil;
import sr.com.topsales.utils.LogUtil;

public class MeXuexiFragment extends CommonLazyFragment {

    private RecyclerView recyclerView;
    /**
     * Backing list for the adapter; it gains one Video for each non-empty page.
     */
    private List<Video> mDataList = new ArrayList<>();
    private VideoPlayerRecyclerAdapter mAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Page sent with the next request; refresh sets it to 1 and each load-more raises it once a
     * reply exists.
     */
    private int page=1;
    /**
     * Latest parsed reply; load-more reads its article_list to decide whether paging has ended.
     */
    private XuexiRes res;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xuexi;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        //获取实例
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getSupportActivity()));

        //刷新
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // After 500 ms the header closes and any earlier no-more-data state is cleared, so
                // load-more works again.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        // The adapter's rows are cleared before page is set to 1 and requested
                        // again. Until a page has brought a video there is no adapter and no row.
                        if (mAdapter != null) {
                            mAdapter.clearData();
                        }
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
                        // Before any reply has arrived there is nothing to page from, so the
                        // footer is just closed.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page rises before the previous reply is checked. Example: page 3
                        // returned an empty list; the next load-more sets page to 4, finds that
                        // list empty, toasts and marks no more data without a request.
                        page++;
                        if (res.getData().getArticle_list()==null||res.getData().getArticle_list().size()<1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else {
                            initData();

                            // The footer closes as soon as the request is sent, not when the video
                            // arrives.
                            refreshLayout.finishLoadMore();
                        }

                    }

                }, 500);
            }
        });
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override

            public void run() {
                // After 500 ms the header's start inset is set to DensityUtil.px2dp(0).
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);

    }

    @Override
    protected void initData() {
        OkGo.post(Authority.URL + "business_school")
                .params("ac_id", 8)// ac_id  文章种类ID 如 9（热点播报） 8 （学习）
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("学习---"+s);
                        Gson gson = new Gson();
                        // res is replaced by every reply, whatever its status, so load-more always
                        // judges from the latest one.
                        res = gson.fromJson(s, XuexiRes.class);
                        if (res.getStatus_code() == 1 && res.getData().getArticle_list().size() > 0) {
                            // Each non-empty page adds one Video, made from the first article only
                            // (an empty page past the end adds nothing and ends paging). The
                            // title is followed by two spaces and the formatted time, then come
                            // the picture and the video URL.
                            Video video = new Video( res.getData().getArticle_list().get(0).getArticle_title()+"  "+ConvertUtil.timet(res.getData().getArticle_list().get(0).getArticle_time() + ""), res.getData().getArticle_list().get(0).getArticle_pic(), res.getData().getArticle_list().get(0).getArticle_video_url());
                            mDataList.add(video);
                            // The first video builds the adapter over mDataList; later pages only
                            // tell it that the list grew, so the list keeps its place.
                            if (mAdapter == null) {
                                mAdapter = new VideoPlayerRecyclerAdapter(getActivity(), mDataList);
                                recyclerView.setAdapter(mAdapter);
                                initListener();
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                });


    }

    /**
     * Registered once, because it runs only when the adapter is first created. A row leaving the
     * window gets release() called on its NiceVideoPlayer, and rows without that view are skipped.
     */
    private void initListener() {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                NiceVideoPlayer niceVideoPlayer =  view.findViewById(R.id.nice_video_player);
                if (niceVideoPlayer != null) {
                    niceVideoPlayer.release();
                }
            }
        });
    }

    /**
     * 返回键处理逻辑
     */

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The return is the method's last statement, so onBackPressd() is called only for its
        // effect and its result changes nothing.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a hide reaches onBackPressd(), because && skips the call when the tab becomes
        // visible.
        if (!isVisibleToUser && NiceVideoPlayerManager.instance().onBackPressd()) return;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The same manager call as in onDestroy, made each time the fragment pauses.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
    }

    @Override
    public void onStop() {
        super.onStop();
        // And again each time the fragment stops.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
    }
}
