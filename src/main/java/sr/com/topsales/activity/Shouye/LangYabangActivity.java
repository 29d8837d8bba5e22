/*
 * Shows a monthly leaderboard. The signed-in member's own avatar, name, amount and level come from
 * stored preferences, and a POST to the langya_bang endpoint returns the ranked list. On a reply
 * with status code 1, the first three entries fill the podium views and the member's own rank
 * fills paiming. The whole list, podium entries included, is then bound to the ListView through a
 * new CommonAdapter. initData writes into the views that initView looks up, so it depends on
 * initView having run first.
 */
package sr.com.topsales.activity.Shouye;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.BaseApplication;
import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.LangyabangRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;
import sr.com.topsales.view.CircleImageView;

/**
 * 琅琊榜
 */
public class LangYabangActivity extends CommonActivity {

    /**
     * Views prefixed one, two and three belong to the podium places for ranks 1 to 3. The
     * unprefixed views show the signed-in member's own row.
     */
    private TextView one_name, two_name, three_name, paiming, name, jine, duanwei, one_jifen,
            two_jifen, three_jifen, one_duanwei, two_duanwei, three_duanwei;
    /**
     * img is the member's own avatar, filled from preferences rather than from the reply.
     */
    private CircleImageView one_img, two_img, three_img, img;
    private ListView listView;
    /**
     * Holds the last parsed reply and is replaced on every response.
     */
    private LangyabangRes res;
    /**
     * Built anew on each successful reply, over that reply's list.
     */
    private CommonAdapter adapter;
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_langyabang;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.langyabang;
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.listView);
        two_img = findViewById(R.id.two_img);
        two_name = findViewById(R.id.two_name);
        two_jifen = findViewById(R.id.two_jifen);
        two_duanwei = findViewById(R.id.two_duanwei);
        one_img = findViewById(R.id.one_img);
        one_name = findViewById(R.id.one_name);
        one_jifen = findViewById(R.id.one_jifen);
        one_duanwei = findViewById(R.id.one_duanwei);
        three_img = findViewById(R.id.three_img);
        three_name = findViewById(R.id.three_name);
        three_jifen = findViewById(R.id.three_jifen);
        three_duanwei = findViewById(R.id.three_duanwei);
        paiming = findViewById(R.id.paiming);
        name = findViewById(R.id.name);
        jine = findViewById(R.id.jine);
        duanwei = findViewById(R.id.duanwei);
        img = findViewById(R.id.img);
    }

    @Override
    protected void initData() {
        // Each own-profile value is read from the me_xinxi preferences with an empty-string
        // default, so a missing key leaves its text view blank.
        SharedPreferences preferences = BaseApplication.getContext().getSharedPreferences("me_xinxi", Context.MODE_PRIVATE);
        Glide.with(this).load(preferences.getString("img", "")).into(img);
        name.setText(preferences.getString("name", ""));
        jine.setText(preferences.getString("jine", ""));
        duanwei.setText(preferences.getString("duanwei", ""));
        // Always asks for the month cycle and page 1, whatever the page field holds. Everything
        // shown from the server is set inside the callback given to execute.
        OkGo.post(Authority.URL + "langya_bang")
                .params("member_session", Authority.session())
                .params("time_cycle", "month")
                .params("page", 1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("琅琊榜----" + s);
                        Gson gson = new Gson();
                        // The body is parsed as LangyabangRes. Only status code 1 updates the
                        // screen; any other code leaves the podium, rank and list as they were.
                        res = gson.fromJson(s, LangyabangRes.class);
                        if (res.getStatus_code() == 1) {
                            // The podium reads entries 0, 1 and 2 directly. A month with fewer
                            // ranked members fills only the places it has; the others keep the
                            // layout's text.
                            int ranked = res.getData().getLangya_bang().size();
                            if (ranked > 0) {
                                Glide.with(LangYabangActivity.this).load(res.getData().getLangya_bang().get(0).getMember_avatar()).into(one_img);
                                one_name.setText(res.getData().getLangya_bang().get(0).getMember_name());
                                one_jifen.setText(res.getData().getLangya_bang().get(0).getMember_points());
                                one_duanwei.setText(res.getData().getLangya_bang().get(0).getPoints_level_name());
                            }
                            if (ranked > 1) {
                                Glide.with(LangYabangActivity.this).load(res.getData().getLangya_bang().get(1).getMember_avatar()).into(two_img);
                                two_name.setText(res.getData().getLangya_bang().get(1).getMember_name());
                                two_jifen.setText(res.getData().getLangya_bang().get(1).getMember_points());
                                two_duanwei.setText(res.getData().getLangya_bang().get(1).getPoints_level_name());
                            }
                            if (ranked > 2) {
                                Glide.with(LangYabangActivity.this).load(res.getData().getLangya_bang().get(2).getMember_avatar()).into(three_img);
                                three_name.setText(res.getData().getLangya_bang().get(2).getMember_name());
                                three_jifen.setText(res.getData().getLangya_bang().get(2).getMember_points());
                                three_duanwei.setText(res.getData().getLangya_bang().get(2).getPoints_level_name());
                            }
                            // Appending an empty string turns the rank into text, so setText is
                            // given a CharSequence whatever type my_rank has.
                            paiming.setText(res.getData().getMy_rank() + "");

                            //listview
                            adapter = new CommonAdapter<LangyabangRes.DataBean.LangyaBangBean>(BaseApplication.getContext(), res.getData().getLangya_bang(), R.layout.item_lyb) {
                                @Override
                                public void convert(ViewHolder helper, LangyabangRes.DataBean.LangyaBangBean item) {
                                    // The rank number shown comes from each entry's own ranking
                                    // field, not from its position in the list.
                                    helper.setText(R.id.jihao, item.getRanking());
                                    helper.setText(R.id.name, item.getMember_name());
                                    helper.setText(R.id.jifen, item.getMember_points());
                                    helper.setText(R.id.duanwei, item.getPoints_level_name());
                                    // The row avatar goes into the tx view, loaded with the
                                    // activity as the image-loading context.
                                    helper.setImageGlide(LangYabangActivity.this, item.getMember_avatar(), R.id.tx);
                                }
                            };
                            listView.setAdapter(adapter);
                        }
                    }
                });
    }

}
