/*
 * Backs a list menu of strings. getView reuses or inflates item_menu, sets the name, and colors
 * the row by comparing its position with selectItem, which setSelectItem stores.
 */
package sr.com.topsales.adapter.Fenlei;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sr.com.topsales.R;

/**
 * Left-hand menu of names; the selected row shows red text on white, the others grey.
 */
public class MenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> list;
    /**
     * Index of the highlighted row. It starts at 0, so the first entry is highlighted before any
     * pick.
     */
    private int selectItem = 0;

    public MenuAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only stores the index; rows take the new colors on their next getView, for example after
     * notifyDataSetChanged.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
        }
        TextView name = convertView.findViewById(R.id.item_menu_name);
        name.setText(list.get(position));
        // Text color and background are set on every call, so a recycled row from the selected
        // position is reset when it shows another entry.
        boolean selected = position == selectItem;
        name.setTextColor(selected ? Color.parseColor("#E53935") : Color.parseColor("#666666"));
        convertView.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#F2F2F2"));
        return convertView;
    }
}
