/*
 * Shows a form for adding a new shipping address and posts it to the server's add_address_two
 * endpoint. During view setup, a bundled JSON area tree is parsed into AddressBean lists and
 * handed to an AreaPickerView dialog. The picker's callback keeps the chosen indexes and resolves
 * them into province, city and, when present, area ids, plus a display string shown in xuanze. The
 * switch sets moren, and the title bar's right button calls newadd. newadd sends those values with
 * the session and the typed name, phone and detail address, then closes the screen on a success
 * status.
 */
package sr.com.topsales.activity.Shouye;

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

public class NewAddActivity extends CommonActivity {

    private TitleBar cdy_title;
    private TextView xuanze;
    private AreaPickerView areaPickerView;
    /**
     * Area tree of provinces, each with city children, each of which may have area children; the
     * picker's indexes point into this tree level by level.
     */
    private List<AddressBean> addressBeans;
    private EditText name, phone, xqadd;
    /**
     * Set to 1 while the switch is on and 0 when it is off, and sent as is_default; as an int
     * field it starts at 0, so an untouched switch sends 0.
     */
    private int moren;
    private Switch switch1;
    private String add_three, add_two;
    /**
     * Last selection returned by the picker, handed back through setSelect so the dialog reopens
     * at that place; it stays null until the first pick.
     */
    private int[] indexes;

    /**
     * Ids of the picked place, sent with the form; all three stay null until a pick is made.
     */
    private String province_id;
    private String area_id;
    private String city_id;

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_add;
    }

    @Override
    protected void initView() {
        cdy_title = findViewById(R.id.cdy_title);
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
        xuanze = findViewById(R.id.xuanze);
        xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the picker at the previous selection held in indexes before showing it.
                areaPickerView.setSelect(indexes);
                areaPickerView.show();
            }
        });

        // The anonymous TypeToken subclass keeps the generic List<AddressBean> type at runtime, so
        // Gson builds AddressBean elements rather than generic maps.
        TypeToken<List<AddressBean>> type = new TypeToken<List<AddressBean>>() {
        };
        Gson gson = new Gson();
        addressBeans = gson.fromJson(getCityJson(), type.getType());
        areaPickerView = new AreaPickerView(this, R.style.Dialog, addressBeans);
        areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
            @Override
            public void callback(int... indexes) {
                NewAddActivity.this.indexes = indexes;
                // Three indexes mean province, city and area. For example, {2, 0, 5} joins the
                // names of province 2, its city 0 and that city's area 5, with no separator. Any
                // other length uses only the first two indexes.
                if (indexes.length == 3) {
                    add_three = addressBeans.get(indexes[0]).getArea_name() + addressBeans.get(indexes[0]).getChildren().get(indexes[1]).getArea_name() + addressBeans.get(indexes[0]).getChildren().get(indexes[1]).getChildren().get(indexes[2]).getArea_name();
                    province_id = addressBeans.get(indexes[0]).getArea_id();
                    city_id = addressBeans.get(indexes[0]).getChildren().get(indexes[1]).getArea_id();
                    area_id = addressBeans.get(indexes[0]).getChildren().get(indexes[1]).getChildren().get(indexes[2]).getArea_id();
                    xuanze.setText(add_three);
                } else {
                    add_two = addressBeans.get(indexes[0]).getArea_name() + addressBeans.get(indexes[0]).getChildren().get(indexes[1]).getArea_name();
                    province_id = addressBeans.get(indexes[0]).getArea_id();
                    city_id = addressBeans.get(indexes[0]).getChildren().get(indexes[1]).getArea_id();
                    // Cleared so an area id left over from an earlier three-level pick is not sent
                    // with a two-level pick.
                    area_id = null;
                    xuanze.setText(add_two);
                }
                // The text turns black once it shows a picked place.
                xuanze.setTextColor(Color.BLACK);
            }
        });
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        xqadd = findViewById(R.id.xqadd);
        switch1 = findViewById(R.id.switch1);
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    moren = 1;
                } else {
                    moren = 0;
                }
            }
        });
    }

    /**
     * Reads every field at call time. area_info is whatever text xuanze shows, and the ids are the
     * ones stored by the latest picker callback, or null if nothing was picked.
     */
    private void newadd() {
        OkGo.<String>post(Authority.URL + "add_address_two")
                .params("member_session", Authority.session())
                .params("true_name", name.getText().toString())
                .params("province_id", province_id)
                .params("area_id", area_id)
                .params("city_id", city_id)
                .params("area_info", xuanze.getText().toString())
                .params("address", xqadd.getText().toString())
                .params("mob_phone", phone.getText().toString())
                .params("is_default", moren)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("新增地址==>" + s.toString());
                        Gson gson = new Gson();
                        AddRes res = gson.fromJson(s, AddRes.class);
                        // Status 1 shows the server message and closes the screen. Any other
                        // status shows the message only, so the form stays open with its input.
                        if (res.getStatus_code() == 1) {
                            ToastUtils.show(res.getMsg());
                            finish();
                        } else {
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
    protected int getTitleBarId() {
        return R.id.cdy_title;
    }

    /**
     * Reads the asset ds_area.json line by line and joins the lines without separators, which
     * leaves JSON content unchanged. On an IOException it returns whatever was read before the
     * failure.
     */
    private String getCityJson() {
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager am = getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(am.open("ds_area.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
