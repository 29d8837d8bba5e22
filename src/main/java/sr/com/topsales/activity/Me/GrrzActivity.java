/*
 * Collects a store application and posts it to store_application. The form holds a company name, a
 * province, city and optional district picked from a dialog, a street address, and contact
 * details. The region tree is parsed from the ds_area.json asset into AddressBean lists, and both
 * the AreaPickerView and the picker callback index into those lists by position. The callback
 * turns the chosen positions into a display name and the three id fields that the submit button
 * sends. The screen closes only when the server returns status_code 1; otherwise the server's
 * message is shown and the form stays open.
 */
package sr.com.topsales.activity.Me;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class GrrzActivity extends CommonActivity {

    private TextView xuanze;
    private AreaPickerView areaPickerView;
    private List<AddressBean> addressBeans;
    /**
     * Positions chosen in the picker, province first. It is null until the first pick and is
     * passed to setSelect each time the dialog opens, so the dialog reopens on the last choice.
     */
    private int[] selected;
    private String add_three;
    private String add_two;

    private EditText name;
    private EditText xxadd;
    private EditText lianxiren;
    private EditText phone;
    private EditText youx;

    private Button tj;
    /**
     * The region ids stay null until a region is picked, and they are sent as they stand when the
     * form is submitted.
     */
    private String province_id;
    private String city_id;
    private String area_id;

    @Override
    protected void initView() {
        xuanze = findViewById(R.id.xuanze);
        xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                areaPickerView.setSelect(selected);
                areaPickerView.show();
            }
        });
        // 这里直接拿了json 格式的数据
        addressBeans = new Gson().fromJson(getCityJson(), new TypeToken<List<AddressBean>>() {
        }.getType());
        // The picker is built during initView, before any click can reach the xuanze listener that
        // shows it.
        areaPickerView = new AreaPickerView(GrrzActivity.this, R.style.Dialog, addressBeans);
        areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
            @Override
            public void callback(int... options) {
                selected = options;
                // Three positions mean a district was chosen. For example, options {2,0,5} select
                // province 2, its first city and that city's sixth district, and the displayed
                // name is the three names joined with no separator. Any other length is treated as
                // a province and city only, and only options[0] and options[1] are read.
                if (options.length == 3) {
                    add_three = addressBeans.get(options[0]).getArea_name()
                            + addressBeans.get(options[0]).getChildren().get(options[1]).getArea_name()
                            + addressBeans.get(options[0]).getChildren().get(options[1]).getChildren().get(options[2]).getArea_name();
                    province_id = addressBeans.get(options[0]).getArea_id();
                    city_id = addressBeans.get(options[0]).getChildren().get(options[1]).getArea_id();
                    area_id = addressBeans.get(options[0]).getChildren().get(options[1]).getChildren().get(options[2]).getArea_id();
                    xuanze.setText(add_three);
                } else {
                    // Only the province and city ids are set on this branch; area_id is cleared
                    // so no district from an earlier pick is sent.
                    add_two = addressBeans.get(options[0]).getArea_name()
                            + addressBeans.get(options[0]).getChildren().get(options[1]).getArea_name();
                    province_id = addressBeans.get(options[0]).getArea_id();
                    city_id = addressBeans.get(options[0]).getChildren().get(options[1]).getArea_id();
                    area_id = null;
                    xuanze.setText(add_two);
                }
                // Opaque black replaces the text colour once a region is chosen.
                xuanze.setTextColor(Color.BLACK);
            }
        });

        name = findViewById(R.id.name);
        xxadd = findViewById(R.id.xxadd);
        lianxiren = findViewById(R.id.lianxiren);
        phone = findViewById(R.id.phone);
        youx = findViewById(R.id.youx);

        tj = findViewById(R.id.tj);
        tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No input is checked before sending. Empty fields go out as empty strings and
                // unpicked region ids as null, and the server's reply message is what the user
                // sees on failure.
                OkGo.<String>post(Authority.URL + "store_application")
                        .params("member_session", Authority.session())
                        .params("company_type", "unit")
                        .params("company_name", name.getText().toString())

                        .params("company_province_id", province_id)
                        .params("company_city_id", city_id)
                        .params("company_area_id", area_id)
                        .params("company_address_detail", xxadd.getText().toString())

                        .params("contacts_name", lianxiren.getText().toString())
                        .params("contacts_phone", phone.getText().toString())
                        .params("contacts_email", youx.getText().toString())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("个人入驻---" + s);
                                RzRes res = new Gson().fromJson(s, RzRes.class);
                                if (res.getStatus_code() == 1) {
                                    ToastUtils.show(res.getMsg());
                                    finish();
                                }else {
                                    ToastUtils.show(res.getMsg());
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Reads the whole asset line by line into one string. Line breaks are dropped, which the JSON
     * parser does not need. On IOException it returns whatever was read before the error, which
     * may be an empty string.
     */
    private String getCityJson() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("ds_area.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grrz;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.cpxq;
    }
}
