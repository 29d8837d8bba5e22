/*
 * Settings screen. initView wires each row to a target screen or action, and initData reads the
 * launch extras and fetches the support contacts. The two methods share state through fields:
 * initData fills inviter_id, which the referrer row checks, and the asynchronous platformqq
 * request fills qq, wechat, zuoji and shouji, which the support dialog reads when it opens. Some
 * rows first post the session token to a server endpoint, parse the JSON with Gson and branch on
 * status_code before navigating or showing the server message. Confirmed logout also clears the
 * stored "addres" preferences.
 */
package sr.com.topsales.activity.Me;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.bugly.beta.Beta;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.BaseApplication;
import sr.com.topsales.Dialog.MessageDialog;
import sr.com.topsales.Dialog.SettingKefuMenuDialog;
import sr.com.topsales.MainActivity;
import sr.com.topsales.R;
import sr.com.topsales.activity.Shouye.AddGuanliActivity;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.OutLoginRes;
import sr.com.topsales.bean.QQres;
import sr.com.topsales.bean.SmRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;

public class SettingActivity extends CommonActivity {
    private LinearLayout ll_fwxy,ll_ysqx,xgmm,xgzfmm,xgname,bdyx,add,smrz,gengxin,bdtjr,ll_kefu,outlogin;
    private TextView phone,kefu,tv_version_now,ysm;
    /**
     * Comes from the inviter_id intent extra and defaults to 0 when the extra is absent. Any value
     * above 0 counts as a referrer already bound and stops BdtjrActivity from opening.
     */
    private int inviter_id;
    /**
     * The four contact fields stay null until a platformqq response with status_code 1 arrives.
     * The dialog receives whatever values they hold at click time.
     */
    private String shouji,zuoji,wechat,qq,member_mobilebind,member_mobile;

    @Override
    protected void initView() {
        phone = findViewById(R.id.phone);
        kefu = findViewById(R.id.kefu);

        ll_fwxy = findViewById(R.id.ll_fwxy);
        ll_fwxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(YonghuXieyiActivity.class);
            }
        });

        ll_ysqx = findViewById(R.id.ll_ysqx);
        ll_ysqx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(YinsiXieyiActivity.class);
            }
        });

        add = findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(AddGuanliActivity.class);
            }
        });

        ysm = findViewById(R.id.ysm);
        // Hidden by default. initData shows it only when the sm extra equals "3".
        ysm.setVisibility(View.GONE);

        tv_version_now = findViewById(R.id.version_now);
        // The version label is a fixed string rather than a value read from the package, so it
        // changes only when this line is edited.
        tv_version_now.setText("当前版本:6.1");



        smrz = findViewById(R.id.smrz);
        // The server is asked for the verification state on every click, and its response decides
        // whether the real-name screen opens.
        smrz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否实名认证
                OkGo.<String>post(Authority.URL+"verification")
                        .params("member_session", Authority.session())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("----"+s);
                                SmRes smRes = new Gson().fromJson(s,SmRes.class);
                                // A status_code of 1000 opens SmrzActivity directly, and 500 shows
                                // the server message and still opens it. Any other code only shows
                                // the message and stays on this screen.
                                if (smRes.getStatus_code()==1000){
                                    startActivity(SmrzActivity.class);
                                }else if (smRes.getStatus_code()==500){
                                    ToastUtils.show(smRes.getMsg());
                                    startActivity(SmrzActivity.class);
                                }else {
                                    ToastUtils.show(smRes.getMsg());
                                }

                            }
                        });
            }
        });

        xgmm = findViewById(R.id.xgmm);
        xgmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, XiugaiMimaActivity.class);
                startActivity(intent);
            }
        });

        outlogin = findViewById(R.id.outlogin);
        outlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logout request is sent only from onConfirm, and cancelling the dialog does
                // nothing.
                new MessageDialog.Builder(getActivity())
                        .setTitle("温馨提示")
                        .setMessage("确定退出账号吗？")
                        // 确定按钮文本
                        .setConfirm("确认")
                        .setCancel("取消")
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                OkGo.<String>post(Authority.URL+"outlogin")
                                        .params("member_session",Authority.session())
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, Call call, Response response) {
                                                LogUtil.e("退出账号---"+s);
                                                OutLoginRes outLoginRes = new Gson().fromJson(s, OutLoginRes.class);
                                                // Only status_code 1 counts as success. On success
                                                // this screen is replaced by MainActivity and the
                                                // preferences are cleared; on any other code only
                                                // the message is shown and the session data stays.
                                                if (outLoginRes.getStatus_code()==1){
                                                    ToastUtils.show(outLoginRes.getMsg());
                                                    startActivityFinish(MainActivity.class);

                                                    //把原先SP里面存的数据，都清空了。

                                                        SharedPreferences.Editor edit = BaseApplication.getContext().getSharedPreferences("addres", Context.MODE_PRIVATE).edit();
                                                        edit.clear();
                                                        edit.commit();




                                                }else {
                                                    ToastUtils.show(outLoginRes.getMsg());
                                                }

                                            }
                                        });

                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        })
                        .show();

            }
        });

        xgzfmm = findViewById(R.id.xgzfmm);
        xgzfmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, XiugaiPayMimaActivity.class);
                startActivity(intent);
            }
        });
        xgname = findViewById(R.id.xgname);
        xgname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    startActivity(XiugaiNichActivity.class);

            }
        });
        bdyx = findViewById(R.id.bdyx);
        bdyx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(BangdYouxActivity.class);

            }
        });

        bdtjr = findViewById(R.id.bdtjr);
        bdtjr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0 is the default when no inviter_id extra was passed, so a missing extra is
                // treated as not bound.
                if (inviter_id>0){
                    ToastUtils.show("已绑定推荐人");
                }else {
                    startActivity(BdtjrActivity.class);
                }
            }
        });
        gengxin = findViewById(R.id.gengxin);
        gengxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates the version check to the Beta upgrade module of the Bugly SDK.
                Beta.checkUpgrade();
            }
        });

        ll_kefu = findViewById(R.id.ll_kefu);
        ll_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingKefuMenuDialog.Builder builder = new SettingKefuMenuDialog.Builder(SettingActivity.this);
                // The contact fields are passed as they stand when the row is clicked, and each
                // callback below uses the same field for its action.
                builder.setQQ(qq).setwechat(wechat).setzuoji(zuoji).setshouji(shouji).setListener(new SettingKefuMenuDialog.OnListener() {
                    @Override
                    public void onQQ() {
                        try {
                            ToastUtils.show("请咨询此QQ客服");
                            // The uin parameter is the qq value from platformqq. If no installed
                            // app handles this URI, startActivity throws and the catch shows the
                            // install hint.
                            String url = "mqqwpa://im/chat?chat_type=crm&uin=" + qq;
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show("请检查是否安装QQ");
                        }
                    }

                    // Copies the wechat value as plain text to the clipboard instead of opening
                    // another app.
                    @Override
                    public void onWechat() {
                        //创建剪贴板管理器
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        //创建ClipData，Lable 随便定义
                        ClipData clip = ClipData.newPlainText("Label", wechat);
                        //添加到粘贴板
                        cmb.setPrimaryClip(clip);
                        ToastUtils.show("复制成功");
                    }

                    // The landline (zuoji) and mobile (shouji) entries both go through callPhone,
                    // which only opens the dialer.
                    @Override
                    public void onZuoji() {
                        //拨打电话
                        callPhone(zuoji);


                    }

                    @Override
                    public void onShouji() {
                        callPhone(shouji);


                    }

                    @Override
                    public void onCancel(@NonNull Dialog dialog) {

                    }
                }).setGravity(Gravity.CENTER).setAnimStyle(R.style.IOSAnimStyle).show();
            }
        });

    }

    /**
     * Uses ACTION_DIAL, which shows the number in the dialer and leaves placing the call to the
     * user, so no call permission is needed. A null number is concatenated as the text "null".
     */
    public void callPhone(String phoneNum){
        //创建一个意图
        Intent intent = new Intent(Intent.ACTION_DIAL);
        //当前的电话号码封装成就一个URI对象，设置给意图
        intent.setData(Uri.parse("tel:"+phoneNum));
        //开启系统拨号器
        startActivity(intent);
    }

    @Override
    protected void initData() {
        // Precondition: the launching intent must carry sm, member_mobilebind and member_mobile,
        // because equals is called on them directly and a missing extra throws
        // NullPointerException.
        Intent intent = getIntent();
        String sm = intent.getStringExtra("sm");

        inviter_id = intent.getIntExtra("inviter_id", 0);
        member_mobilebind = intent.getStringExtra("member_mobilebind");
        member_mobile = intent.getStringExtra("member_mobile");
        // The phone number is shown only when the bind flag is exactly "1"; any other value hides
        // the view.
        if (member_mobilebind.equals("1")){
            phone.setVisibility(View.VISIBLE);
            phone.setText(member_mobile);
        }else {
            phone.setVisibility(View.GONE);
        }

        if (sm.equals("3")){
            ysm.setVisibility(View.VISIBLE);
            ysm.setText("已认证");
        }else {
            ysm.setVisibility(View.GONE);
        }
        //客服接口
        OkGo.<String>post(Authority.URL+"platformqq")
                .params("member_session",Authority.session())
                .execute(new StringCallback() {
                    // Runs after initData has returned. The contact fields are assigned only when
                    // status_code is 1, and otherwise they keep their earlier values.
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("平台QQ---"+s);
                        QQres qqres = new Gson().fromJson(s,QQres.class);
                        if (qqres.getStatus_code()==1){
                            // site_tel400 feeds the landline entry and site_phone feeds the mobile
                            // entry of the support dialog.
                            qq=qqres.getData().getSite_qq();
                            wechat=qqres.getData().getSite_wx();
                            zuoji=qqres.getData().getSite_tel400();
                            shouji=qqres.getData().getSite_phone();

                        }

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.setting;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }
}
