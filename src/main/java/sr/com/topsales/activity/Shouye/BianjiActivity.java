/*
 * Edit form for one existing address. initData fills the fields from the extras AddGuanliActivity
 * sends: address_id, name, phone, diqu, xxadd and morenxuanz. The region picker is built from the
 * bundled "ds_area.json" tree of provinces, cities and districts. Picking a region sets
 * province_id, city_id and area_id and the displayed area text. The title bar's right button posts
 * everything to "edit_address"; success shows the message and finishes, and the list reloads in
 * its onRestart.
 */
package sr.com.topsales.activity.Shouye;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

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
import sr.com.topsales.bean.AddRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;

public class BianjiActivity extends CommonActivity {

    private AreaPickerView areaPickerView;
    private TitleBar cdy_title;
    private Switch switch1;
    private TextView xuanze;
    private EditText name;
    private EditText phone;
    private EditText xqadd;
    private List<AddressBean> addressBeans;
    /**
     * province_id, city_id and area_id are set only by the picker callback. The extras carry the
     * area text alone, so these stay null unless a region is picked.
     */
    private String province_id;
    private String city_id;
    private String area_id;
    private String add_two;
    private String add_three;
    private int moren;
    private String id;
    private int[] selectedIndexes;    // 记录选择的省份索引、城市索引、县（区）索引位置
    private String name1;
    private String phone1;
    private String diqu;
    private String xxadd1;
    private String morenxuanz;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bianji;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.cdy_title;
    }

    @Override
    protected void initView() {
        cdy_title = (TitleBar) findViewById(R.id.cdy_title);
        cdy_title.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                newadd();

            }
        });
        xuanze = (TextView) findViewById(R.id.xuanze);
        xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker reopens at the last picked indices. Before the first pick,
                // selectedIndexes is still null and is passed as is.
                areaPickerView.setSelect(selectedIndexes);
                areaPickerView.show();
            }
        });
        // The whole area file is read and parsed on the UI thread while the view is set up. The
        // picker is then built over this same list, so its indices map straight into addressBeans.
        addressBeans = new Gson().fromJson(getCityJson(), new TypeToken<List<AddressBean>>() {
        }.getType());
        areaPickerView = new AreaPickerView(this, R.style.Dialog, addressBeans);
        areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
            @Override
            public void callback(int... position) {
                selectedIndexes = position;
                // Three indices mean province, city and district. Two mean province and city only.
                // In that case area_id is cleared, so a district of an earlier pick is not sent.
                if (position.length == 3) {
                    // The names are joined with no separator. For example, indices [2, 0, 5] give
                    // the name of province 2, then its city 0, then that city's district 5.
                    add_three = addressBeans.get(position[0]).getArea_name()  + addressBeans.get(position[0]).getChildren().get(position[1]).getArea_name()  + addressBeans.get(position[0]).getChildren().get(position[1]).getChildren().get(position[2]).getArea_name();
                    province_id =addressBeans.get(position[0]).getArea_id();
                    city_id =addressBeans.get(position[0]).getChildren().get(position[1]).getArea_id();
                    area_id =addressBeans.get(position[0]).getChildren().get(position[1]).getChildren().get(position[2]).getArea_id();
                    // This text is also what newadd sends as area_info, so the displayed label and
                    // the saved area always match.
                    xuanze.setText(add_three);
                } else {
                    add_two = addressBeans.get(position[0]).getArea_name()  + addressBeans.get(position[0]).getChildren().get(position[1]).getArea_name();
                    province_id =addressBeans.get(position[0]).getArea_id();
                    city_id =addressBeans.get(position[0]).getChildren().get(position[1]).getArea_id();
                    area_id = null;
                    xuanze.setText(add_two);
                }
                // The label turns black once a real region is chosen.
                xuanze.setTextColor(Color.BLACK);
            }
        });
        name = (EditText) findViewById(R.id.name);
        phone = (EditText) findViewById(R.id.phone);
        xqadd = (EditText) findViewById(R.id.xqadd);
        switch1 = (Switch) findViewById(R.id.switch1);
        // The listener is registered here, before initData calls setChecked. A stored default of
        // "1" flips the unchecked switch and sets moren to 1 through this callback. "0" causes no
        // change, and moren keeps its initial 0.
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // is_default is sent as 1 or 0. The switch starts from the address's own
                // is_default (extra morenxuanz).
                if (isChecked) {
                    moren = 1;
                } else {
                    moren = 0;
                }

            }
        });
    }

    /**
     * All values are read when the button is pressed. area_info comes from the label, so an
     * address saved without re-picking keeps its original diqu text.
     */
    private void newadd() {
        PostRequest post = OkGo.<String>post(Authority.URL + "edit_address")
                .params("member_session",Authority.session())
                .params("true_name",name.getText().toString())
                .params("address_id", id)
                .params("province_id", province_id)
                .params("area_id", area_id)
                .params("city_id", city_id)
                .params("area_info", xuanze.getText().toString())
                .params("address",xqadd.getText().toString())
                .params("mob_phone",phone.getText().toString())
                .params("is_default",moren);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("修改地址==>"+s.toString());
                Gson gson = new Gson();
                AddRes res = gson.fromJson(s, AddRes.class);
                // On status 1 the form closes. On any other status the message is shown and the
                // user stays in the form to retry.
                if (res.getStatus_code()==1){
                    ToastUtils.show(res.getMsg());
                    finish();
                }else {
                    ToastUtils.show(res.getMsg());
                }
            }
        });
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The id arrives as a String because AddGuanliActivity wraps it with String.valueOf.
        id = intent.getStringExtra("address_id");
        name1 = intent.getStringExtra("name");
        phone1 = intent.getStringExtra("phone");
        diqu = intent.getStringExtra("diqu");
        xxadd1 = intent.getStringExtra("xxadd");
        morenxuanz = intent.getStringExtra("morenxuanz");
        // Only the exact string "1" checks the switch. A missing extra (null) or any other value
        // leaves it off.
        switch1.setChecked("1".equals(morenxuanz));
        name.setText(name1);
        phone.setText(phone1);
        xqadd.setText(xxadd1);
        xuanze.setText(diqu);

    }

    /**
     * Reads the asset line by line and joins the lines with no newline. On an IOException the
     * trace is printed and whatever was read so far is returned.
     */
    private String getCityJson() {
        StringBuilder builder = new StringBuilder();
        try {
            AssetManager assetManager = getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open("ds_area.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
