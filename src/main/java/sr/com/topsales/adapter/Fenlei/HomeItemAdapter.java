/*
 * Fills a grid with subcategory cells, each showing the gc_name text and the gc_pic image loaded
 * through Glide. Tapping a cell's item_grid layout starts SearchActivity with that subcategory's
 * gc_id as the extra. HomeAdapter creates one of these for each floor row, and views are recycled
 * through a ViewHold stored as the view tag.
 */
package sr.com.topsales.adapter.Fenlei;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import sr.com.topsales.R;
import sr.com.topsales.activity.Shouye.SearchActivity;
import sr.com.topsales.bean.FenleiRes;

public class HomeItemAdapter extends BaseAdapter {

	private Context                                           context;
	private List<FenleiRes.DataBean.FloorBlockBean.Goodsclass3Bean> categories;

	public HomeItemAdapter(Context context, List<FenleiRes.DataBean.FloorBlockBean.Goodsclass3Bean> categories) {
		super();
		this.context = context;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		// categories must be non-null; an empty list yields a grid with no cells.
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		// Declared final so the click listener below can capture it; because the listener is reset
		// on every bind, a recycled cell opens the current subcategory rather than the one it
		// first showed.
		final FenleiRes.DataBean.FloorBlockBean.Goodsclass3Bean category = categories.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_home_category, null);
			viewHold = new ViewHold();

			// The item_grid layout, not convertView itself, is the view that receives the tap.
			viewHold.item_grid = convertView.findViewById(R.id.item_grid);
			viewHold.tv_name = convertView.findViewById(R.id.item_home_name);
			viewHold.iv_icon = convertView.findViewById(R.id.item_album);

			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}

		//参数依次是gridview的item名称 gridview的item图片
		viewHold.tv_name.setText(category.getGc_name());

		// Glide replaces any earlier request on the same ImageView, so a recycled cell does not
		// show the previous image once this load lands.
		Glide.with(context).load(category.getGc_pic()).into(viewHold.iv_icon);

		viewHold.item_grid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// SearchActivity receives the subcategory id under the key "gc_id".
				Intent intent = new Intent(context, SearchActivity.class);
				intent.putExtra("gc_id", category.getGc_id());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	private static class ViewHold {
		private LinearLayout item_grid;
		private TextView     tv_name;
		private ImageView    iv_icon;
	}
}
