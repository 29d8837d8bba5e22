/*
 * Loads the "mediaopinion" list with no parameters and shows it in a two-column staggered
 * RecyclerView. Each successful reply copies the data into a new list and sets a new layout
 * manager and adapter. A tap opens CpXqActivity with the item's goods_id as the "id" extra.
 * onRestart repeats the load, so the grid is rebuilt each time the screen is shown again.
 */
package sr.com.topsales.activity.Shouye;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.R;
import sr.com.topsales.activity.CpXqActivity;
import sr.com.topsales.adapter.Shouye.CqymAdapter;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.CmyqRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.recycel.StaggeredDividerItemDecoration;
import sr.com.topsales.utils.LogUtil;

public class CmyqActivity extends CommonActivity {

    private RecyclerView recyclerView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cmyq;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.cmyq;
    }

    @Override
    protected void initView() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        // The divider decoration is added once here. initData runs again on every restart, and
        // adding it there would stack a new decoration each time.
        recyclerView.addItemDecoration(new StaggeredDividerItemDecoration(
                this, 10, 2));
    }

    ArrayList<CmyqRes.DataBean> cmyqList;
    private CqymAdapter adapter;

    @Override
    protected void initData() {
       PostRequest post = OkGo.<String>post(Authority.URL + "mediaopinion");
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("传媒舆情---" + s);
                Gson gson = new Gson();
                final CmyqRes res = gson.fromJson(s, CmyqRes.class);
                if (res.getStatus_code() == 1) {
                    // A new list is filled in reply order, so position i in the adapter matches
                    // index i of res.getData().
                    cmyqList = new ArrayList<>();
                    for (int i = 0; i < res.getData().size(); i++) {
                        cmyqList.add(res.getData().get(i));
                    }
                    // Two columns laid out vertically. The layout manager is replaced on each
                    // reload together with the adapter.
                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                            StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    adapter = new CqymAdapter(CmyqActivity.this, cmyqList);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new CqymAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int i) {
                            Intent intent = new Intent(CmyqActivity.this, CpXqActivity.class);
                            // The clicked position indexes the captured reply, which holds the
                            // same order as cmyqList.
                            intent.putExtra("id",res.getData().get(i).getGoods_id());
                            startActivity(intent);
                        }

                        // Long clicks are accepted but do nothing.
                        @Override
                        public void onItemLongClick(View v, int i) {

                        }


                    });
                }
            }

        });

    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen fetches the list again and replaces the adapter.
        initData();
    }
}
