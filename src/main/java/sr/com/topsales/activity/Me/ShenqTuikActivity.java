/*
 * Refund-request form. Two spinners pick the refund kind and the reason, an image can be attached,
 * and the submit button posts everything for the order named in the launch intent. The spinner
 * listeners turn positions into the 1-based codes selectType and selectType_yy. A picked image
 * goes through a token request and then an upload whose completion stores the remote file name in
 * tx_img. Submit reads these fields as they are at click time, so an upload still running has not
 * yet set tx_img. initData fills order_id and the amount text from the intent extras.
 */
package sr.com.topsales.activity.Me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.angmarch.views.NiceSpinner;
import org.json.JSONObject;

import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.QiniuRes;
import sr.com.topsales.bean.TkRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.okgoCallback.DialogCallback;
import sr.com.topsales.photo.PhotoActivity;
import sr.com.topsales.utils.LogUtil;

public class ShenqTuikActivity extends CommonActivity {

    private NiceSpinner spinner,spinner_yy;
    private List<String> dataset,dataset_yy;
    /**
     * Starts at 1 to match the first spinner item, so submitting without touching the spinner
     * sends refund-only.
     */
    private int selectType = 1;
    /**
     * Starts at 1, so an untouched reason spinner sends the first reason.
     */
    private int selectType_yy = 1;

    private TextView thje,tkcg;
    private EditText hhmr;

    private ImageView ss_img;

    private UploadManager uploadManager;
    /**
     * Stays null until an upload succeeds, and is then the pic_name returned with the token.
     */
    private String tx_img;
    private Button tjsq;
    /**
     * Read from the order_id extra, and 0 when the extra is absent.
     */
    private  int order_id;
    @Override
    protected void initView() {

        spinner = findViewById(R.id.spinner);
        dataset = new LinkedList<>(Arrays.asList("我要退款", "我要退货退款"));
        spinner.attachDataSource(dataset);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Maps position to position + 1: 0 gives 1 (refund) and 1 gives 2 (return and
                // refund).
                if (i == 0) {
                    selectType = 1;

                } else if (i == 1) {
                    selectType = 2;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_yy = findViewById(R.id.spinner_yy);
        dataset_yy = new LinkedList<>(Arrays.asList("效果不好不喜欢", "商品破损、有污渍", "保质期不符", "认为是假货", "不能按时发货"));
        spinner_yy.attachDataSource(dataset_yy);
        spinner_yy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Each branch sets position + 1; for example, position 3 (believed fake) gives 4.
                // A position outside 0..4 leaves the value unchanged.
                if (i == 0) {
                    selectType_yy = 1;

                } else if (i == 1) {
                    selectType_yy = 2;

                } else if (i == 2) {
                    selectType_yy = 3;

                } else if (i == 3) {
                    selectType_yy = 4;

                } else if (i == 4) {
                    selectType_yy = 5;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        thje = findViewById(R.id.thje);
        tkcg = findViewById(R.id.tkcg);

        hhmr = findViewById(R.id.hhmr);

        ss_img = findViewById(R.id.ss_img);
        ss_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoActivity.start(ShenqTuikActivity.this, new PhotoActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {


                        // Only the first selected path is used. The preview loads from the local
                        // file before any upload starts.
                        Glide.with(getActivity())
                                .load(data.get(0))
                                .into(ss_img);

                        // Each pick requests a new token and key from the server, with orgion set
                        // to "refund".
                        OkGo.<String>post(Authority.URL+"qiniutoken_other")
                                .params("member_session",Authority.session())
                                .params("orgion","refund")
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        LogUtil.e("-退款--"+s);
                                        QiniuRes res = new Gson().fromJson(s, QiniuRes.class);

                                        // On any status_code other than 1, nothing is uploaded and
                                        // no message is shown.
                                        if (res.getStatus_code()==1){
                                            Configuration config = new Configuration.Builder()
                                                    .connectTimeout(10)
                                                    .responseTimeout(60)
                                                    .build();

                                            // The manager is built on the first upload and reused
                                            // afterwards, so later picks keep its first
                                            // configuration.
                                            if (uploadManager==null){
                                                uploadManager = new UploadManager(config,3);

                                            }

                                            // Uploads the local file under the server-given
                                            // pic_path key with the returned token. The final null
                                            // passes no upload options.
                                            uploadManager.put(data.get(0), res.getData().getPic_path(), res.getData().getToken(), new UpCompletionHandler() {
                                                @Override
                                                public void complete(final String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                                                    // Only a successful upload stores pic_name. A
                                                    // failure leaves tx_img as it was, so after a failed
                                                    // second pick it still holds the first image's name.
                                                    if (responseInfo.isOK()){
                                                        tx_img=res.getData().getPic_name();

                                                    }else {
                                                        ToastUtils.show("上传失败");
                                                    }

                                                }

                                            },null);
                                        }
                                    }
                                });



                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.show("取消了");
                    }
                });
            }
        });

        tjsq = findViewById(R.id.tjsq);
        tjsq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The message box is the only checked field. Kind and reason always have defaults,
                // and the image is optional.
                if (hhmr.getText().toString().isEmpty()){
                    ToastUtils.show("请填写退款原因");
                }else {
                    OkGo.<String>post(Authority.URL+"add_refund_all")
                            .params("member_session",Authority.session())
                            .params("order_id",order_id)
                            .params("refund_state",selectType)//1，退款2，退款退货
                            .params("reason_id",selectType_yy)//退款原因 1..5
                            .params("buyer_message",hhmr.getText().toString())
                            .params("refund_pic1",tx_img)
                            .execute(new DialogCallback(ShenqTuikActivity.this) {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("退款----"+s);

                                    TkRes tkRes = new Gson().fromJson(s,TkRes.class);

                                    // On status_code 1 the message is shown and the screen is
                                    // finished after a one-second sleep on a separate thread.
                                    // Other codes only show the message and keep the form open.
                                    if (tkRes.getStatus_code()==1){
                                        ToastUtils.show(tkRes.getMsg());
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(1000);
                                                    finish();
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();
                                    }else {
                                        ToastUtils.show(tkRes.getMsg());
                                    }

                                }
                            });
                }
            }
        });



    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String tkje = intent.getStringExtra("tkje");
        order_id = intent.getIntExtra("order_id", 0);
        // tkje is inserted as given, without formatting, and a missing extra appears as "null" in
        // both texts.
        thje.setText("¥"+tkje);
        tkcg.setText("若退款成功，将退还给您¥"+tkje+"现金");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shenq_tuik;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.sqtk;
    }
}
