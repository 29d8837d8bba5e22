/*
 * Backs an adapter-view list of ShowListBean names, each with a check icon. The row whose position
 * equals checked gets hongse_gou and every other row gets huise_gou, so at most one row is marked.
 * checked starts at 0, which marks the first row until setChecked moves it.
 */
package sr.com.topsales.adapter.Shouye;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import sr.com.topsales.R;
import sr.com.topsales.bean.DdtjRes;

public class SelectDispatchUnitAdapter extends BaseAdapter {
    private Context context;
    private List<DdtjRes.ShowListBean> datas;
    private int checked = 0;

    public SelectDispatchUnitAdapter(Context context, List<DdtjRes.ShowListBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Only stores the index. The caller must notify the adapter, for example with
     * notifyDataSetChanged, before the icons change. An index outside the list marks no row.
     */
    public void setChecked(int position) {
        this.checked = position;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever rows shift.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;
        // A new row is inflated only when none is recycled. The holder is stored as the view's tag
        // so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cancel, null);
            myViewHolder = new MyViewHolder();
            myViewHolder.name = convertView.findViewById(R.id.liyou);
            myViewHolder.selected_img = convertView.findViewById(R.id.selected_img);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }

        myViewHolder.name.setText(datas.get(position).getName());
        // Both icons are set explicitly because a recycled row keeps whatever icon its previous
        // position had.
        if (checked == position) {
            myViewHolder.selected_img.setImageResource(R.mipmap.hongse_gou);
        } else {
            myViewHolder.selected_img.setImageResource(R.mipmap.huise_gou);
        }
        return convertView;
    }

    class MyViewHolder {
        TextView name;
        ImageView selected_img;
    }

}
