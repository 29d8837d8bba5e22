/*
 * Shows the first article of the hot-news list (business_school with ac_id 9) as a teaser with
 * picture, title and date. Tapping the teaser opens BobaoActivity with that article's title and
 * content. initData fills res and the teaser, and the click handler reads the same res.
 */
package sr.com.topsales.fragment.wode;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.R;
import sr.com.topsales.activity.Me.BobaoActivity;
import sr.com.topsales.baseFragment.CommonLazyFragment;
import sr.com.topsales.bean.BobaoRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.ConvertUtil;
import sr.com.topsales.utils.LogUtil;

public class MeBobaoFragment extends CommonLazyFragment {
    private ImageView img;
    private TextView neir;
    private TextView time;
    /**
     * Nothing here changes it, so only page 1 is ever requested.
     */
    private int page = 1;
    private LinearLayout ll_dianji;
    /**
     * Latest parsed business_school reply; the click handler reads its first article.
     */
    private BobaoRes res;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_bobao;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        img = findViewById(R.id.img);
        neir = findViewById(R.id.neir);
        time = findViewById(R.id.time);
        ll_dianji = findViewById(R.id.ll_dianji);
        ll_dianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until a reply holding at least one article has arrived, a tap does nothing.
                if (res == null || res.getData() == null || res.getData().getArticle_list().size() < 1) {
                    return;
                }
                Intent intent = new Intent(getActivity(), BobaoActivity.class);
                intent.putExtra("title", res.getData().getArticle_list().get(0).getArticle_title());
                intent.putExtra("content", res.getData().getArticle_list().get(0).getArticle_content());
                startActivity(intent);
            }
        });


    }

    @Override
    protected void initData() {
        OkGo.post(Authority.URL + "business_school")
                .params("ac_id", 9)// ac_id  文章种类ID 如 9（热点播报） 8 （学习）
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The reply can arrive after the fragment has left its activity; it is
                        // then dropped before Glide.with or any view is touched.
                        if (getActivity() == null) {
                            return;
                        }
                        LogUtil.e("热点播报---"+s);
                        Gson gson = new Gson();
                        // res is replaced even when status_code is not 1, and the click guard
                        // checks only the data and its list, not the status.
                        res = gson.fromJson(s, BobaoRes.class);
                        if (res.getStatus_code() == 1 && res.getData().getArticle_list().size() > 0) {
                            // Only index 0 of article_list is displayed; the other entries are
                            // ignored. An empty list leaves the teaser as it is.
                            Glide.with(getActivity()).load(res.getData().getArticle_list().get(0).getArticle_pic()).into(img);
                            neir.setText(res.getData().getArticle_list().get(0).getArticle_title());
                            time.setText(ConvertUtil.timetY(res.getData().getArticle_list().get(0).getArticle_time() + ""));
                        }
                    }
                });

    }
}
