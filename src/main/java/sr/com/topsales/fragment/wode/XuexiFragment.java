/*
 * Shows a pull-to-refresh list of video rows fetched page by page from the "business_school"
 * endpoint for ac_id 8. initData posts the current page, stores the parsed reply in res, appends
 * Video rows to mDataList and builds the adapter on the first good reply. Refresh clears the
 * adapter and resets page to 1; load-more raises page and fetches again, judged by the last stored
 * reply. Rows leaving the window release their player, and pause, stop, destroy and becoming
 * hidden each call NiceVideoPlayerManager's onBackPressd.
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
import com.lzy.okgo.request.PostRequest;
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

public class XuexiFragment extends CommonLazyFragment{

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private VideoPlayerRecyclerAdapter mAdapter;
    /**
     * Holds the rows built from the fetched pages; initData fills it and hands it to the adapter
     * when the adapter is first built. It is created in the constructor, so it belongs to the
     * fragment instance rather than to its view.
     */
    private List<Video> mDataList;
    public XuexiFragment(){
        mDataList = new ArrayList<>();
    }
    /**
     * The page number the next request sends: refresh sets it back to 1 and load-more raises it by
     * one.
     */
    private int page = 1;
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
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getSupportActivity()));
        refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Before any reply has been stored there is nothing to judge, so the
                        // spinner just stops and page stays as it is.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page rises before the check, and the check reads the previous reply, not
                        // the page about to be requested. Example: page 1 came back with rows, so
                        // load-more sets page to 2 and requests it; if page 2 came back empty, the
                        // next load-more sets page to 3, shows the all-loaded toast and sends no
                        // request.
                        page++;
                        if (res.getData().getArticle_list()==null|| res.getData().getArticle_list().size() <1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            // initData only starts the request, so the spinner stops before the
                            // new rows arrive.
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
                        // Turns load-more back on after an earlier finishLoadMoreWithNoMoreData.
                        refreshLayout.setNoMoreData(false);
                        // There is no adapter until the first page has come back.
                        if (mAdapter != null) {
                            mAdapter.clearData();
                        }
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
                .params("ac_id", 8)
                .params("page", page);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("学习---" + s);
                Gson gson = new Gson();
                res = gson.fromJson(s, XuexiRes.class);
                // On any other status code nothing is added, yet res already holds this reply, so
                // the next load-more judges by it.
                if (res.getStatus_code() == 1) {
                    // Rows are appended to mDataList. The first page builds the adapter over the
                    // whole list; later pages only tell it that the list grew, so every row fetched
                    // since the last refresh is shown and the list keeps its place.
                    for (int i = 0; i < res.getData().getArticle_list().size(); i++) {
                        // The row text is the title, two spaces and the formatted time. The
                        // picture and video URL go to the player row.
                        Video video = new Video(res.getData().getArticle_list().get(i).getArticle_title()+"  "+ConvertUtil.timet(res.getData().getArticle_list().get(i).getArticle_time()+""),res.getData().getArticle_list().get(i).getArticle_pic(),res.getData().getArticle_list().get(i).getArticle_video_url());
                        mDataList.add(video);
                    }
                    if (mAdapter == null) {
                        mAdapter = new VideoPlayerRecyclerAdapter(getActivity(), mDataList);
                        recyclerView.setAdapter(mAdapter);
                        // This runs only when the adapter is first made, so the detach listener is
                        // added once.
                        initListener();
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initListener() {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row leaves the window, its player is released so that a video scrolled
                // out of view does not keep its player.
                NiceVideoPlayer niceVideoPlayer = (NiceVideoPlayer) view.findViewById(R.id.nice_video_player);
                if (niceVideoPlayer != null) {
                    niceVideoPlayer.release();
                }
            }
        });


    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The call is made for its effect on the player manager. Its result only leads to a return
        // from a method that ends there anyway.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs only when the fragment becomes hidden; becoming visible leaves the player
        // alone.
        if (!isVisibleToUser) {
            if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
    }
}
