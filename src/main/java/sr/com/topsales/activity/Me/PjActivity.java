/*
 * Lets the user rate and review one ordered item, then posts the review to the evaluation
 * endpoint. initData shows the item image and name from the launching Intent and keeps its order
 * and goods ids, so it relies on initView having bound dd_image and name first. Picking a photo
 * shows it in paizhao at once, asks qiniutoken_other for an upload token and key, and uploads the
 * local file with the Qiniu UploadManager. pz_img is set only when that upload finishes. The
 * submit button reads the shared fields starNum, shiffougk, pz_img, order_id and goods_id at click
 * time, so it sends whatever values they hold at that moment.
 */
package sr.com.topsales.activity.Me;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.PjRes;
import sr.com.topsales.bean.QiniuRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.photo.PhotoActivity;
import sr.com.topsales.utils.LogUtil;

/**
 * 商品评价
 */
public class PjActivity extends CommonActivity {
    /**
     * Review text, read only when the submit button is clicked.
     */
    private EditText hhmr;
    private TextView name;
    private ImageView dd_image,paizhao;
    private Button  tjsq;
    private RatingBar rb;
    private CheckBox chekbox;
    /**
     * starNum is the rating cut to whole stars and sent as score, so 3.5 stars becomes 3. A bar
     * the user never touches sends 0. shiffougk is the isanonymous flag: 1 when the box is
     * checked, otherwise 0.
     */
    private int starNum,shiffougk;
    /**
     * Server-side image name from the token response, set only after a successful upload. It is
     * null until then and is sent as geval_image1 exactly as held.
     */
    private String pz_img;
    /**
     * Created on the first successful token response and reused for later picks, so only the first
     * Configuration built ever takes effect.
     */
    private UploadManager uploadManager;
    /**
     * Filled from Intent extras in initData, and 0 when an extra is missing.
     */
    private int order_id,goods_id;
    @Override
    protected void initView() {
        hhmr = (EditText) findViewById(R.id.hhmr);
        name = (TextView) findViewById(R.id.name);
        dd_image = (ImageView) findViewById(R.id.dd_image);

        rb = (RatingBar) findViewById(R.id.rb);
        // The listener also fires for changes made in code, because fromUser is ignored.
        rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                starNum = (int) rating;
            }
        });
        chekbox = (CheckBox) findViewById(R.id.chekbox);
        chekbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    shiffougk=1;
                }else{
                    shiffougk=0;
                }
            }
        });
        paizhao = (ImageView) findViewById(R.id.paizhao);
        paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择图片并上传到七牛
                PhotoActivity.start(PjActivity.this, new PhotoActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(final List<String> data) {
                        // Only the first selected path is used. The preview appears before the
                        // upload starts, so it stays even if the upload later fails.
                        Glide.with(getActivity()).load(data.get(0)).into(paizhao);
                        // "geval_image" tells the token service which upload this is for. The
                        // reply carries the token, the upload key pic_path and the name pic_name.
                        OkGo.post(Authority.URL+"qiniutoken_other")
                                .params("member_session", Authority.session())
                                .params("orgion", "geval_image")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("-拍照--"+s);
                                final QiniuRes res = new Gson().fromJson(s, QiniuRes.class);
                                // Any status other than 1 ends here with no message, leaving
                                // pz_img as it was.
                                if(res.getStatus_code()==1) {
                                    // A fresh Configuration is built on every reply, but it is
                                    // used only while uploadManager is still null.
                                    Configuration configuration = new Configuration.Builder()
                                            .connectTimeout(10) // 超时时间:单位秒（有默认值）
                                            .responseTimeout(60) // 上传过程中Server无数据传回的超时时间：单位秒（有默认值）
                                            .build();
                                    //初始化七牛
                                    if (uploadManager == null) {
                                        uploadManager = new UploadManager(configuration, 3);
                                    }
                                    // Uploads the local file under the key pic_path, signed with
                                    // the returned token. The null final argument means no extra
                                    // upload options.
                                    uploadManager.put(data.get(0), res.getData().getPic_path(), res.getData().getToken(),
                                            new UpCompletionHandler() {
                                                @Override
                                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                                    if(info.isOK()){
                                                        // Stores pic_name, not the pic_path key, because
                                                        // pic_name is what submit sends. A later successful
                                                        // pick overwrites it.
                                                        pz_img=res.getData().getPic_name();
                                                    }else{
                                                        // A failed upload keeps any earlier pz_img, so the
                                                        // previously uploaded image would still be sent.
                                                        ToastUtils.show("上传失败");
                                                    }
                                                }
                                            }, null);
                                }
                            }
                        });
                    }
                    @Override
                    public void onCancel() {
                        // Cancelling changes neither the preview nor pz_img.
                        ToastUtils.show("取消了");
                    }
                });

            }
        });
        tjsq = (Button) findViewById(R.id.tjsq);
        tjsq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {     //商品评价接口
                // Values are sent as they stand: score 0 if the bar was never touched, an empty
                // comment if nothing was typed, and a null image until an upload completes.
                OkGo.post(Authority.URL + "evaluation")
                        .params("member_session", Authority.session())//用户标识
                        .params("order_id",order_id)//订单id
                        .params("goods_id",goods_id)//商品id
                        .params("score",starNum)//评价级别
                        .params("comment",hhmr.getText().toString())
                        .params("isanonymous",shiffougk)
                        .params("geval_image1",pz_img)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("--评价--" + s);
                        PjRes res = new Gson().fromJson(s, PjRes.class);
                        // Status 1 shows the server message and closes the screen. Any other
                        // status shows the message and keeps the form open, so the user can submit
                        // again.
                        if (res.getStatus_code() == 1) {
                            ToastUtils.show(res.getMsg());
                            finish();
                        } else {
                            ToastUtils.show(res.getMsg());
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        // Image and name are only displayed. The two ids are kept for the submit request.
        Intent in=getIntent();
        String goods_image=in.getStringExtra("goods_image");  //图片
        String  goods_name=in.getStringExtra("goods_name");//商品名
         order_id=in.getIntExtra("order_id",0);//订单id
        goods_id=in.getIntExtra("goods_id",0);//商品id
        //商品图片
        Glide.with(this)
                .load(goods_image)
                .into(dd_image);
        name.setText(goods_name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pj;
    }

    @Override
    protected int getTitleBarId() {
        // Title bar id handed to CommonActivity.
        return R.id.sqtk;
    }
}
