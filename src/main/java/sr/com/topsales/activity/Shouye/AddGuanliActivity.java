/*
 * Lists the member's saved delivery addresses from "address_index" and lets each row be edited,
 * deleted or picked. Each successful load builds a new adapter over the returned list. The edit
 * button opens BianjiActivity with the row's fields as string extras. Delete posts "del_address"
 * and reloads. Tapping the row posts "change_addr" and stores the returned offpay hashes. It also
 * saves the address in the "addres" preferences, returns it as the activity result and finishes.
 * onRestart reloads, so changes made in NewAddActivity or BianjiActivity show on return. Status
 * 400 opens LoginActivity.
 */
package sr.com.topsales.activity.Shouye;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.BaseApplication;
import sr.com.topsales.LoginActivity;
import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.Shanchu;
import sr.com.topsales.bean.ShouhAddRes;
import sr.com.topsales.bean.YunfeiRes;
import sr.com.topsales.commListview.CommonAdapter;
import sr.com.topsales.commListview.ViewHolder;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;

public class AddGuanliActivity extends CommonActivity {

    private ListView listView;
    private Button new_add;
    private CommonAdapter adapter;
    private int morenxuanz;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_guanli;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.cdy_title;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        new_add = (Button) findViewById(R.id.new_add);
        new_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the new-address form; the list picks up the new entry through onRestart
                // when the user comes back.
                startActivity(NewAddActivity.class);
            }
        });
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    protected void initData() {
        // Only the session is posted; the server decides whose addresses are returned.
        final PostRequest post = OkGo.<String>post(Authority.URL + "address_index")
                .params("member_session", Authority.session());
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("收货地址管理-====>"+s.toString());
                Gson gson=new Gson();
                final ShouhAddRes res = gson.fromJson(s, ShouhAddRes.class);
                if (res.getStatus_code()==1){
                    // Every successful load creates a fresh adapter over the new list and replaces
                    // the old one. A reload after a delete or restart therefore rebuilds the whole
                    // list instead of patching it.
                    adapter = new CommonAdapter<ShouhAddRes.DataBean.AddressListBean>(BaseApplication.getContext(),res.getData().getAddress_list(),R.layout.item_add) {
                        @Override
                        public void convert(ViewHolder holder, final ShouhAddRes.DataBean.AddressListBean item) {

                            holder.setText(R.id.name,item.getAddress_realname());
                            holder.setText(R.id.phone,item.getAddress_mob_phone());
                            // The area text and the street detail are joined with one space for
                            // display.
                            holder.setText(R.id.xxadd,item.getArea_info()+" "+item.getAddress_detail());
                            holder.setOnClickListener(R.id.bianji, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent =new Intent(AddGuanliActivity.this,BianjiActivity.class);
                                    // address_id and is_default are turned into Strings because
                                    // BianjiActivity reads them with getStringExtra. For example,
                                    // is_default 1 becomes "1", which BianjiActivity compares with
                                    // "1" to set its switch.
                                    intent.putExtra("address_id",String.valueOf(item.getAddress_id()));
                                    intent.putExtra("name",item.getAddress_realname());
                                    intent.putExtra("phone",item.getAddress_mob_phone());
                                    intent.putExtra("diqu",item.getArea_info());
                                    intent.putExtra("xxadd",item.getAddress_detail());
                                    intent.putExtra("morenxuanz",String.valueOf(item.getIs_default()));
                                    startActivity(intent);
                                }
                            });
                            holder.setOnClickListener(R.id.shanchu, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The delete request carries this row's address_id, captured
                                    // through the final `item`.
                                    PostRequest post = OkGo.<String>post(Authority.URL + "del_address")
                                            .params("member_session", Authority.session())
                                            .params("address_id", item.getAddress_id());
                                    post.execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            LogUtil.e("删除收货地址"+s.toString());
                                            Gson gson=new Gson();
                                            Shanchu shanchu = gson.fromJson(s, Shanchu.class);
                                            if (shanchu.getStatus_code()==1){
                                                ToastUtils.show(shanchu.getMsg());
                                                // initData only sends the reload. The
                                                // notifyDataSetChanged that follows acts on the
                                                // current adapter before the new list arrives and
                                                // replaces it.
                                                initData();
                                                adapter.notifyDataSetChanged();
                                            }else {
                                                // On failure the server message is shown and the
                                                // list is not reloaded.
                                                ToastUtils.show(shanchu.getMsg());
                                            }

                                        }
                                    });
                                }
                            });
                            holder.setOnClickListener(R.id.dataRes, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // change_addr is sent for the picked row only, so the stored
                                    // offpay hashes belong to the address returned.
                                    PostRequest post = OkGo.<String>post(Authority.URL + "change_addr")
                                            .params("member_session", Authority.session())
                                            .params("freight_hash", Authority.freight_hash())
                                            .params("city_id", item.getCity_id())
                                            .params("area_id", item.getArea_id());
                                    // The request is asynchronous. setResult and finish below run
                                    // right after execute, so this callback, and the preference
                                    // write in it, happen after the activity has begun finishing.
                                    post.execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            LogUtil.e("运费---" + s);
                                            Gson gson = new Gson();
                                            YunfeiRes res = gson.fromJson(s, YunfeiRes.class);

                                            if (res.getStatus_code() == 1) {
                                                // The offpay hashes go into the "offpay_hash" preferences.
                                                SharedPreferences preferences = BaseApplication.getContext().getSharedPreferences("offpay_hash", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor edit = preferences.edit();
                                                // Both hashes are written only when change_addr
                                                // returns status 1. Otherwise the values from an
                                                // earlier pick stay in place.
                                                edit.putString("offpay_hash_key", res.getData().getOffpay_hash());
                                                edit.putString("offpay_hash_batch_key", res.getData().getOffpay_hash_batch());
                                                edit.apply();
                                            }
                                        }
                                    });
                                    // The picked address is saved under fixed keys in the "addres"
                                    // preferences. The id is stored as an int, unlike the String
                                    // sent to the edit screen.
                                    SharedPreferences preferences = BaseApplication.getContext().getSharedPreferences("addres", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor edit = preferences.edit();
                                    edit.putString("addres_name", item.getAddress_realname());
                                    edit.putString("addres_phone", item.getAddress_mob_phone());
                                    edit.putString("addres_ssq", item.getArea_info());
                                    edit.putString("addres_xxadd", item.getAddress_detail());
                                    edit.putInt("addres_shouhuoId", item.getAddress_id());
                                    edit.apply();
                                    // The same fields go back to the launching activity as extras
                                    // on the result intent. shouhuoId is an int extra here.
                                    Intent intent = new Intent();
                                    intent.putExtra("name",item.getAddress_realname());
                                    intent.putExtra("phone",item.getAddress_mob_phone());
                                    intent.putExtra("ssq",item.getArea_info());
                                    intent.putExtra("xxadd",item.getAddress_detail());
                                    intent.putExtra("shouhuoId",item.getAddress_id());
                                    // RESULT_OK with these extras reaches whichever activity
                                    // started this one for a result. finish then closes the list.
                                    setResult(RESULT_OK,intent);
                                   finish();
                                }
                            });
                        }
                    };
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }else if (res.getStatus_code()==400){
                    ToastUtils.show(res.getMsg());
                    Intent intent =new Intent(AddGuanliActivity.this.getActivity(),LoginActivity.class);
                    intent.putExtra("tag","other");
                    startActivity(intent);
                }else {
                    // Any other status only shows the server message, and no list is built.
                    ToastUtils.show(res.getMsg());
                }
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from another screen reloads the list, so additions and edits appear.
        initData();
    }
}
