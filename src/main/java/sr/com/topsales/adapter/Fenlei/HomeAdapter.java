/*
 * Lists category floors, each row showing the floor name in blank above a GridViewForScrollView of
 * that floor's goodsclass3 subcategories. Rows are recycled through a ViewHold stored as the view
 * tag. The inner grid gets a new HomeItemAdapter on every getView call, so a recycled row always
 * shows the current floor's subcategories, and taps on the grid cells are handled inside that
 * adapter.
 */
package sr.com.topsales.adapter.Fenlei;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sr.com.topsales.R;
import sr.com.topsales.bean.FenleiRes;
import sr.com.topsales.ui.GridViewForScrollView;

public class HomeAdapter extends BaseAdapter {

	private Context                                 context;
	private List<FenleiRes.DataBean.FloorBlockBean> blocks;

	public HomeAdapter(Context context, List<FenleiRes.DataBean.FloorBlockBean> blocks) {
		super();
		this.context = context;
		this.blocks = blocks;
	}

	@Override
	public int getCount() {
		// blocks must be non-null; the row count is simply its size.
		return blocks.size();
	}

	@Override
	public Object getItem(int position) {
		return blocks.size();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than identifying a
		// floor.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		// Read before the recycle check because both the new and the reused row are filled from
		// this floor.
		final FenleiRes.DataBean.FloorBlockBean block = blocks.get(position);
		List<FenleiRes.DataBean.FloorBlockBean.Goodsclass3Bean> subcategory = block.getGoodsclass3();
		// A layout is inflated only when there is no recycled view; the holder is then saved as
		// the tag so later calls skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_home, null);
			viewHold = new ViewHold();
			viewHold.gridView = convertView.findViewById(R.id.gridView);
			viewHold.blank = convertView.findViewById(R.id.blank);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}

		// Built fresh for each bind, so the grid never keeps a previous floor's list.
		HomeItemAdapter adapter = new HomeItemAdapter(context, subcategory);
		viewHold.blank.setText(block.getName());

		viewHold.gridView.setAdapter(adapter);

		return convertView;
	}

	/**
	 * Caches the grid and title views of one inflated item_home row.
	 */
	private static class ViewHold {
		private GridViewForScrollView gridView;
		private TextView              blank;
	}

	/**
	 * 主界面条目点击接口
	 */
	public interface HomeItemGridListener {
		void OnHomeItemGridListener(View view, int position);
	}

	private HomeItemGridListener onHomeItemGridListener;

	/**
	 * 对外暴露方法
	 */
	public void setOnHomeItemGridListener(HomeItemGridListener onHomeItemGridListener) {
		this.onHomeItemGridListener = onHomeItemGridListener;
	}
}
