/*
 * Binds group-buy goods from the home response into RecyclerView cards, each showing the goods
 * image through Glide, the name in mc and the price with a ¥ prefix in jiage. Card clicks and long
 * clicks are passed to an outer OnItemClickListener with the holder's current layout position.
 * They are wired only while a listener is set at bind time.
 */
package sr.com.topsales.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import sr.com.topsales.R;
import sr.com.topsales.bean.ShouyeRes;

public class XsAdapter extends RecyclerView.Adapter<XsAdapter.MyXsHolder> {
	private Context                                                      mContext;
	private ArrayList<ShouyeRes.DataBean.IndexDataBean.GroupbuyListBean> mData;

	public XsAdapter(Context context, ArrayList<ShouyeRes.DataBean.IndexDataBean.GroupbuyListBean> arr) {
		mContext = context;
		mData = arr;
	}

	@NonNull
	@Override
	public MyXsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = View.inflate(mContext, R.layout.shouye_xianshi_viewpage_item, null);
		return new MyXsHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull MyXsHolder myXsHolder, int i) {
		Glide.with(mContext).load(mData.get(i).getGoods_image()).into(myXsHolder.img);
		myXsHolder.mc.setText(mData.get(i).getGoods_name());
		// The price is joined after the currency sign, so a price of 12.50 shows as ¥12.50.
		myXsHolder.jiage.setText("¥" + mData.get(i).getGoods_price());

		// Checked per bind, so setting the listener after the first layout affects only rows bound
		// later.
		if (mOnItemClickListener != null) {
			//为ItemView设置监听器
			myXsHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read when the tap happens, so it matches the card's current
					// place even if items moved after binding.
					int position = myXsHolder.getLayoutPosition();
					mOnItemClickListener.onItemClick(myXsHolder.itemView, position);
				}
			});

			myXsHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int position = myXsHolder.getLayoutPosition();
					mOnItemClickListener.onItemLongClick(myXsHolder.itemView, position);
					// Returning false leaves the long press unconsumed, so the view does not
					// record it as handled.
					return false;
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero cards, so onBindViewHolder is never reached without data.
		return mData == null ? 0 : mData.size();
	}

	//define interface
	public interface OnItemClickListener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

	/**
	 * Filled by setOnItemClickListener and read during each bind.
	 */
	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		mOnItemClickListener = itemClickListener;
	}



	/**
	 * Finds each card's views once per inflated layout so rebinding a recycled holder only sets
	 * new values.
	 */
	class MyXsHolder extends RecyclerView.ViewHolder {
		ImageView     img;
		TextView      jiage;
		TextView      mc;
		LinearLayout   ll_dianji;

		MyXsHolder(View itemView) {
			super(itemView);
			img = itemView.findViewById(R.id.img);
			mc = itemView.findViewById(R.id.mc);
			jiage = itemView.findViewById(R.id.jiage);
			ll_dianji = itemView.findViewById(R.id.ll_dianji);
		}
	}
}
