/*
 * Shows one card holding the first article returned by the "business_school" endpoint for ac_id
 * 10, and opens BobaoActivity with that article's title and content when the card is tapped.
 * initView binds the card views and the tap handler. initData posts the request and parses the
 * reply into the field res; its success callback fills the card from res, and the tap handler
 * reads res later.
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
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.R;
import sr.com.topsales.activity.Me.BobaoActivity;
import sr.com.topsales.baseFragment.CommonLazyFragment;
import sr.com.topsales.bean.BobaoRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.ConvertUtil;
import sr.com.topsales.utils.LogUtil;

public class MeZiliaoFragment extends CommonLazyFragment {

    /**
     * Never changed in this class, so the request always asks for page 1.
     */
    private int page = 1;
    /**
     * Holds the last parsed reply. It is written only in the success callback and read by the tap
     * handler.
     */
    private BobaoRes res;
    private LinearLayout ll_dianji;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_bobao;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    private ImageView img;private TextView neir;private TextView time;
    @Override
    protected void initView() {
        img = (ImageView) findViewById(R.id.img);
        neir = (TextView) findViewById(R.id.neir);
        time = (TextView) findViewById(R.id.time);
        ll_dianji = (LinearLayout)findViewById(R.id.ll_dianji);
        // The tap reads the first article of the last stored response, so it does nothing until
        // initData has stored a response whose list has at least one entry.
        ll_dianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null || res.getData().getArticle_list().size() < 1) {
                    return;
                }
                Intent intent = new Intent(getActivity(),BobaoActivity.class);
                intent.putExtra("title",res.getData().getArticle_list().get(0).getArticle_title());
                intent.putExtra("content",res.getData().getArticle_list().get(0).getArticle_content());
                startActivity(intent);
            }
        });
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
                // The reply can arrive after the fragment has left its activity, and the card code
                // below passes getActivity() to Glide.
                if (getActivity() == null) {
                    return;
                }
                LogUtil.e("热点播报---" + s);
                Gson gson = new Gson();
                // res is replaced even when the status code is not 1, so a later tap reads this
                // reply rather than an earlier good one.
                res = gson.fromJson(s, BobaoRes.class);
                // Only status code 1 with a non-empty article list fills the card, because index 0
                // is read.
                if (res.getStatus_code() == 1 && res.getData().getArticle_list().size() > 0) {
                Glide.with(getActivity()).load(res.getData().getArticle_list().get(0).getArticle_pic()).into(img);
                neir.setText(res.getData().getArticle_list().get(0).getArticle_title());
                // The article time is turned into a String by concatenation, because
                // ConvertUtil.timetY is called with text.
                time.setText(ConvertUtil.timetY(res.getData().getArticle_list().get(0).getArticle_time()+""));
                }
            }
        });
    }
}
