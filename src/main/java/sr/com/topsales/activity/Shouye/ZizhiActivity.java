/*
 * Shows a store's qualification details: registration number, company name, address and licence
 * image. initData reads store_id from the intent, defaulting to 0, and posts it to
 * storequalification. On status 1 the callback fills the text views and loads the image with
 * Glide. The callback writes into the views that initView looks up, so they must be bound before
 * the reply arrives.
 */
package sr.com.topsales.activity.Shouye;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.ZizhiRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;

public class ZizhiActivity extends CommonActivity {

    private TextView zhucehao, qiyemc, zhusuo;
    private ImageView zizhi_img;

    @Override
    protected void initData() {
        int store_id = getIntent().getIntExtra("store_id", 0);
        OkGo.<String>post(Authority.URL + "storequalification")
                .params("store_id", store_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("资质----->>>>" + s);
                        ZizhiRes res = new Gson().fromJson(s, ZizhiRes.class);
                        // Any status other than 1 leaves the views as the layout defines them.
                        if (res.getStatus_code() == 1) {
                            zhucehao.setText(res.getData().getStore_list().getBusiness_licence_number());
                            qiyemc.setText(res.getData().getStore_list().getCompany_name());
                            zhusuo.setText(res.getData().getStore_list().getBusiness_licence_address());
                            Glide.with(ZizhiActivity.this).load(res.getData().getStore_list().getBusiness_licence_number_electronic()).into(zizhi_img);
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zizhi;
    }

    @Override
    protected void initView() {
        zhucehao = findViewById(R.id.zhucehao);
        qiyemc = findViewById(R.id.qiyemc);
        zhusuo = findViewById(R.id.zhusuo);
        zizhi_img = findViewById(R.id.zizhi_img);
    }

    @Override
    protected int getTitleBarId() {
        return R.id.zizhi;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }
}
