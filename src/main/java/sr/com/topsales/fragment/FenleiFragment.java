/*
 * Shows a two-pane category screen: a left list of category names and a right list of category
 * blocks, kept in step with each other. initData posts to the andgoodsclass endpoint and parses
 * the reply with Gson. On status 1 it appends one menu name, one block and one index per floor
 * block, then refreshes both adapters. Tapping the menu scrolls the right list to that block
 * through showTitle, and a user scroll of the right list moves the menu highlight and title back.
 * getJson is a separate static helper that reads an asset file into one string.
 */
package sr.com.topsales.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.R;
import sr.com.topsales.adapter.Fenlei.HomeAdapter;
import sr.com.topsales.adapter.Fenlei.MenuAdapter;
import sr.com.topsales.baseFragment.CommonLazyFragment;
import sr.com.topsales.bean.FenleiRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LUtil;

public class FenleiFragment extends CommonLazyFragment {
    private ListView  lv_menu;
    private TextView tv_title;
    private ListView  lv_home;
    private MenuAdapter menuAdapter;
    private HomeAdapter homeAdapter;
    /**
     * Menu names in the same order as homeList1. The adapters hold these same list objects, so
     * appending and notifying is enough to update the screen.
     */
    private List<String> menuList = new ArrayList<>();
    private List<FenleiRes.DataBean.FloorBlockBean> homeList =new ArrayList<>();
    private List<FenleiRes.DataBean.FloorBlockBean> homeList1 =new ArrayList<>();
    /**
     * Maps a menu index to the row of its block in lv_home. Each block is one row, so entry i is
     * i, and the scroll listener goes back from row to menu index with indexOf.
     */
    private List<Integer> showTitle;
    private int currentItem;
    public static FenleiFragment newInstance() {
        return new FenleiFragment();
    }
    @Override
    protected int getTitleBarId() {
        return R.id.fenlei;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feilei;
    }

    @Override
    protected void initView() {
        lv_menu = (ListView) findViewById(R.id.lv_menu);
        tv_title = (TextView) findViewById(R.id.tv_titile);
        lv_home = (ListView) findViewById(R.id.lv_home);
        menuAdapter = new MenuAdapter(getSupportActivity(),menuList);
        lv_menu.setAdapter(menuAdapter);
        homeAdapter  = new HomeAdapter(getSupportActivity(),homeList1);
        lv_home.setAdapter(homeAdapter);
        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //左侧列表 点击
                menuAdapter.setSelectItem(position);
                // Makes the list redraw its rows so the new highlight shows at once.
                menuAdapter.notifyDataSetInvalidated();

                tv_title.setText(menuList.get(position));
                // Jumps the right list to the block's row; with the identity mapping, tapping menu
                // entry 2 selects row 2.
                lv_home.setSelection(showTitle.get(position));
            }
        });
        lv_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int scrollState;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // SCROLL_STATE_IDLE is 0, the field's start value, so onScroll calls made while no
                // drag or fling is going on change nothing. This includes the call after
                // setSelection from a menu tap.
                if(scrollState == SCROLL_STATE_IDLE){
                    return;
                }
                // Gives -1 when the top row starts no block. For example, firstVisibleItem 3 gives
                // 3, which becomes the highlighted menu entry.
                int position = showTitle.indexOf(firstVisibleItem);
                if(currentItem!=position) {
                    if (position >= 0) {
                        currentItem = position;

                        tv_title.setText(menuList.get(currentItem));
                        menuAdapter.setSelectItem(currentItem);
                        menuAdapter.notifyDataSetInvalidated();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        showTitle = new ArrayList<>();
        OkGo.<String>post(Authority.URL+"andgoodsclass").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("分类----" + s);
                Gson gson = new Gson();
                FenleiRes res = gson.fromJson(s,FenleiRes.class);
                if (res.getStatus_code() == 1){
                    // Only the index list is renewed; menuList and homeList1 are appended to, so
                    // each successful reply adds its blocks after any earlier ones.
                    showTitle = new ArrayList<>();
                    for (int i=0;i<res.getData().getFloor_block().size();i++) {
                        menuList.add(res.getData().getFloor_block().get(i).getName());
                        showTitle.add(i);
                        homeList1.add(res.getData().getFloor_block().get(i));
                    }
                    // The title starts at the first block's name, matching currentItem 0.
                    tv_title.setText(res.getData().getFloor_block().get(0).getName());
                    menuAdapter.notifyDataSetChanged();
                    homeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            //使用IO流读取json文件内容
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName), "utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine strips line breaks, so the result is the lines joined with nothing
                // between them. On an IOException, whatever was read so far is returned, possibly
                // an empty string.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }
}
