/*
 * Company store application form. initView parses the asset ds_area.json into an AddressBean
 * region tree before creating AreaPickerView with it. A pick stores the province, city and, when
 * there are three levels, district ids and shows the joined names. Submit posts store_application
 * with company_type "company", the form text and the picked ids. On status 1 it reveals ll_sqcg
 * and copies the entered phone into zhanghu. A copy button puts a fixed address string on the
 * system clipboard.
 */
package sr.com.topsales.activity.Me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.Add.AddressBean;
import sr.com.topsales.Add.AreaPickerView;
import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.RzRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;

public class QiyerzActivity extends CommonActivity {
private EditText  name,xxadd,lianxiren,phone,youx;
    private TextView xuanze,zhanghu,copy;
    private Button tj;
    private AreaPickerView areaPickerView;
    private List<AddressBean> addressBeans;
    /**
     * Last picker selection; null before the first pick. It is passed back to setSelect so the
     * picker reopens on that choice.
     */
    private int[] selectedIndexes;
    /**
     * Region ids are null until a region is picked, and are sent as held.
     */
    private String province_id;
    private String city_id;
    private String area_id;
    /**
     * Joined region names shown in xuanze for two-level and three-level picks.
     */
    private String add_two;
    private String add_three;
    private LinearLayout ll_sqcg;
    @Override
    protected void initView() {
        ll_sqcg = (LinearLayout) findViewById(R.id.ll_sqcg);
        zhanghu = (TextView) findViewById(R.id.zhanghu);
        xuanze = (TextView) findViewById(R.id.xuanze);
        xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first open selectedIndexes is still null.
                areaPickerView.setSelect(selectedIndexes);
                areaPickerView.show();
            }
        });
        // The JSON must be parsed here, before the picker is created, because the picker and the
        // callback index into addressBeans.
        addressBeans = new Gson().
                fromJson(getCityJson(), new TypeToken<List<AddressBean>>() {
                }.getType());
        areaPickerView = new AreaPickerView(QiyerzActivity.this, R.style.Dialog, addressBeans);
        areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
            @Override
            public void callback(int... selectedNumbers) {
                selectedIndexes = selectedNumbers;
                // Three indexes mean province, city and district. Example: {2,0,5} joins the names
                // of province 2, that province's city 0 and that city's district 5 with no
                // separator, and takes the three ids from the same nodes.
                if (selectedNumbers.length == 3) {
                    add_three = addressBeans.get(selectedNumbers[0]).getArea_name() +
                            addressBeans.get(selectedNumbers[0]).getChildren().get(selectedNumbers[1]).getArea_name() +
                            addressBeans.get(selectedNumbers[0]).getChildren().get(selectedNumbers[1]).getChildren().get(selectedNumbers[2]).getArea_name();
                 province_id=addressBeans.get(selectedNumbers[0]).getArea_id();
                 city_id=addressBeans.get(selectedNumbers[0]).getChildren().get(selectedNumbers[1]).getArea_id();
                 area_id=addressBeans.get(selectedNumbers[0]).getChildren().get(selectedNumbers[1]).getChildren().get(selectedNumbers[2]).getArea_id();
                    xuanze.setText(add_three);
                } else {
                    // This branch expects two indexes and sets only province and city; area_id
                    // is cleared so no district from an earlier three-level pick is sent.
                    add_two = addressBeans.get(selectedNumbers[0]).getArea_name() +
                            addressBeans.get(selectedNumbers[0]).getChildren().get(selectedNumbers[1]).getArea_name();
                   province_id=addressBeans.get(selectedNumbers[0]).getArea_id();
                   city_id=addressBeans.get(selectedNumbers[0]).getChildren().get(selectedNumbers[1]).getArea_id();
                   area_id=null;
                    xuanze.setText(add_two);
                }
                // Black text marks that a region has been chosen.
                xuanze.setTextColor(Color.BLACK);
            }
        });
        name = (EditText) findViewById(R.id.name);
        xxadd = (EditText) findViewById(R.id.xxadd);
        lianxiren = (EditText) findViewById(R.id.lianxiren);
        phone = (EditText) findViewById(R.id.phone);
        youx = (EditText) findViewById(R.id.youx);
        tj = (Button) findViewById(R.id.tj);
        tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form fields are sent exactly as typed, and the region ids are null if
                // nothing was picked.
                OkGo.post(Authority.URL+"store_application")
                        .params("member_session", Authority.session())
                          .params("company_type","company")//入驻类型 company企业
                         .params("company_name",name.getText().toString())//企业名称
                         .params("company_province_id",province_id)//省份ID
                         .params("company_city_id",city_id)//城市id
                        .params("company_area_id",area_id)//地区id
                        .params("company_address_detail",xxadd.getText().toString())//详细地址
                        .params("contacts_name",lianxiren.getText().toString())//联系人姓名
                        .params("contacts_phone",phone.getText().toString())//联系人手机号
                        .params("contacts_email",youx.getText().toString())//联系人邮箱

                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("个人入驻---"+s);
                                RzRes res=new Gson().fromJson(s,RzRes.class);
                                // On success the panel ll_sqcg appears, with the entered phone
                                // number in zhanghu.
                                if(res.getStatus_code()==1){
                                    ToastUtils.show(res.getMsg());
                                    ll_sqcg.setVisibility(View.VISIBLE);
                                    zhanghu.setText(phone.getText().toString());
                                }else{
                                    ToastUtils.show(res.getMsg());
                                }
                            }
                        });
            }
        });
        copy = (TextView) findViewById(R.id.copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //步骤1：获取剪贴板管理类
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 步骤2：创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", "http://www.shop.example/seller_admin/sellerlogin/login.html");
                // 步骤3：将ClipData内容放到系统剪贴板里。
                cmb.setPrimaryClip(mClipData);
                ToastUtils.show("复制成功");
            }
        });
    }
    /**
     * Reads the asset line by line and joins the lines without newlines, which still parses as
     * JSON. On an IOException it prints the trace and returns whatever text was read so far.
     */
    private String getCityJson() {
        StringBuilder json = new StringBuilder();
        try {
            AssetManager assets = this.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assets.open("ds_area.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                json.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qiyerz;
    }

    @Override
    protected int getTitleBarId() {
        // Title bar id handed to CommonActivity.
        return R.id.cpxq;
    }
}
