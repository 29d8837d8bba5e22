/*
 * Shows a bottom dialog with three linked lists. Tapping a province fills the city list, and
 * tapping a city fills the district list. A tap that ends the choice reports the indexes to the
 * callback and closes the dialog. The fields province and city hold the current path. showCities
 * and showDistricts set these fields, the click handlers read them, and pick passes them on. Each
 * level clears the levels below it, so a stale district list never stays under a new city.
 */
package sr.com.topsales.Add;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import sr.com.topsales.R;

/**
 * A bottom dialog picking province, city and district from three columns. Picking a district
 * (or a city without districts) reports the indexes into the tree and closes the dialog.
 */
public class AreaPickerView extends Dialog {
    private final List<AddressBean> provinces;
    private final ListView provinceList, cityList, districtList;
    private final ArrayAdapter<String> cityAdapter, districtAdapter;
    private AreaPickerViewCallback callback;
    /**
     * -1 means no province or no city is chosen. showDistricts reads province to find the city's
     * districts, so province must be set first.
     */
    private int province = -1, city = -1;

    public interface AreaPickerViewCallback {
        /** Province, city and district indexes; only province and city for a city without districts. */
        void callback(int... value);
    }

    public AreaPickerView(Context context, int themeResId, List<AddressBean> addressBeans) {
        super(context, themeResId);
        // A null list gives an empty picker instead of failing in the loop below.
        provinces = addressBeans == null ? new ArrayList<AddressBean>() : addressBeans;
        setContentView(R.layout.view_area_picker);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        provinceList = findViewById(R.id.area_province);
        cityList = findViewById(R.id.area_city);
        districtList = findViewById(R.id.area_district);
        // The province list is filled once and never rebuilt, so its adapter stays local. The city
        // and district adapters are kept in fields because they are refilled on each tap.
        ArrayAdapter<String> provinceAdapter = adapter();
        for (AddressBean bean : provinces) {
            provinceAdapter.add(bean.getArea_name());
        }
        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter = adapter());
        districtList.setAdapter(districtAdapter = adapter());
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCities(position);
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // showDistricts returns 0 for a city without districts, and that city ends the
                // choice with two indexes. For example, tapping city 3 in province 1 with no
                // districts reports (1, 3).
                if (showDistricts(position) == 0) {
                    pick(province, city);
                }
            }
        });
        districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the districts of the current city, so the report is (province,
                // city, district).
                pick(province, city, position);
            }
        });
        findViewById(R.id.area_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private ArrayAdapter<String> adapter() {
        return new ArrayAdapter<>(getContext(), R.layout.item_area_picker);
    }

    public void setAreaPickerViewCallback(AreaPickerViewCallback callback) {
        this.callback = callback;
    }

    /** Shows the given indexes (as reported by the callback) as chosen; null chooses nothing. */
    public void setSelect(int... value) {
        provinceList.clearChoices();
        // Clears the cities and the districts before anything is applied, so a rejected value
        // leaves nothing chosen.
        showCities(-1);
        // Needs at least a province and a city index, and a province index below the province
        // count.
        if (value == null || value.length < 2 || value[0] >= provinces.size()) {
            return;
        }
        provinceList.setItemChecked(value[0], true);
        showCities(value[0]);
        // For example, setSelect(2, 5, 1) checks province 2, lists its cities, checks city 5,
        // lists that city's districts and then checks district 1 below.
        showDistricts(value[1]);
        if (value.length > 2) {
            districtList.setItemChecked(value[2], true);
        }
    }

    /** Lists the cities of province p (none for -1). */
    private void showCities(int p) {
        // Must be stored before showDistricts runs, because showDistricts looks up the city
        // through this index.
        province = p;
        cityAdapter.clear();
        cityList.clearChoices();
        if (p >= 0 && provinces.get(p).getChildren() != null) {
            for (AddressBean.City c : provinces.get(p).getChildren()) {
                cityAdapter.add(c.getArea_name());
            }
        }
        // -1 clears the district list and the city choice.
        showDistricts(-1);
    }

    /** Marks city c and lists its districts; returns how many there are. */
    private int showDistricts(int c) {
        city = c;
        districtAdapter.clear();
        districtList.clearChoices();
        if (c >= 0) {
            cityList.setItemChecked(c, true);
            // Uses the province index stored by showCities, so c must index that province's
            // cities.
            List<AddressBean.District> districts = provinces.get(province).getChildren().get(c).getChildren();
            if (districts != null) {
                for (AddressBean.District d : districts) {
                    districtAdapter.add(d.getArea_name());
                }
            }
        }
        // Returns 0 when c is -1 or when the city has no districts.
        return districtAdapter.getCount();
    }

    private void pick(int... value) {
        if (callback != null) {
            callback.callback(value);
        }
        // The dialog closes even when no callback is set.
        dismiss();
    }
}
