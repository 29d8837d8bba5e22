/*
 * Shows store search results as RecyclerView rows, loading each store avatar with Glide, filling
 * the text views from the result bean and hiding the dianpu view. Each row's guanzhu view posts
 * the store id and the current session to the favoritesstore endpoint through OkGo. The reply is
 * parsed with Gson into GuanzhuRes, its message is shown as a toast, and a status code of 400 also
 * opens LoginActivity. setList swaps the backing list and redraws every row. Click and long-click
 * callbacks are attached only to rows bound while a non-null listener is set.
 */
package sr.com.topsales.adapter.Fenlei;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.LoginActivity;
import sr.com.topsales.R;
import sr.com.topsales.bean.DianpuSsRes;
import sr.com.topsales.bean.GuanzhuRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;

public class DianpuSearchAdapter extends RecyclerView.Adapter<DianpuSearchAdapter.MyRemenHolder> {

	private Context                                 mContext;
	/**
	 * May be null; getItemCount then reports zero rows, so no bind is attempted.
	 */
	private ArrayList<DianpuSsRes.DataBean.StoreListBean> mData;

	public DianpuSearchAdapter(Context context, ArrayList<DianpuSsRes.DataBean.StoreListBean> arr) {
		mContext = context;
		mData = arr;
	}

	/**
	 * Stores the new list reference and calls notifyDataSetChanged, so every visible row rebinds;
	 * passing null leaves an empty list.
	 */
	public void setList(ArrayList<DianpuSsRes.DataBean.StoreListBean> arr) {
		mData = arr;
		notifyDataSetChanged();
	}

	@NonNull
	@Override
	public MyRemenHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Inflating with a null parent means the root layout parameters in item_cmyq are not
		// resolved against the RecyclerView.
		View view = View.inflate(mContext, R.layout.item_cmyq, null);
		return new MyRemenHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull MyRemenHolder myRemenHolder, final int i) {
		// Holders are recycled, so every view must be set again on each bind or it would keep the
		// previous store's data.
		Glide.with(mContext).load(mData.get(i).getStore_avatar()).into(myRemenHolder.img);
		myRemenHolder.mingcheng.setText(mData.get(i).getMember_name());
		myRemenHolder.jiage.setText("¥" + mData.get(i).getMember_name());

		// Hidden on every bind, so a recycled holder never shows the dianpu view.
		myRemenHolder.dianpu.setVisibility(View.GONE);

		myRemenHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The store id comes from the index i captured when the row was bound, and the
				// session comes from Authority.session().
				PostRequest postRequest = OkGo.post(Authority.URL + "favoritesstore")
						.params("member_session", Authority.session())
						.params("fid", mData.get(i).getStore_id());


				postRequest.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						LogUtil.e("关注----" + s);
						GuanzhuRes baseRes = new Gson().fromJson(s, GuanzhuRes.class);
						// Codes 1 and anything other than 400 only show the server message; 400
						// shows it and then starts LoginActivity from mContext.
						if (baseRes.getStatus_code() == 1) {
							ToastUtils.show(baseRes.getMsg());
						} else if (baseRes.getStatus_code() == 400) {
							ToastUtils.show(baseRes.getMsg());
							Intent intent = new Intent(mContext, LoginActivity.class);
							mContext.startActivity(intent);
						} else {
							ToastUtils.show(baseRes.getMsg());
						}
					}
				});
			}
		});

		// Checked at bind time, so a listener set later reaches only rows bound after that call.
		if (mOnItemClickListener != null) {
			//为ItemView设置监听器
			myRemenHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read when the click happens, so it reflects where the row
					// sits now rather than the bind-time index.
					int position = myRemenHolder.getLayoutPosition();
					mOnItemClickListener.onItemClick(myRemenHolder.itemView, position);
				}
			});

			myRemenHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int position = myRemenHolder.getLayoutPosition();
					mOnItemClickListener.onItemLongClick(myRemenHolder.itemView, position);
					// Returning false reports the long press as not consumed, so the view does not
					// treat it as handled.
					return false;
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return mData == null ? 0 : mData.size();
	}

	//define interface
	public interface OnItemClickListener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

	/**
	 * Set through setOnItemClickListener and read in onBindViewHolder to decide whether rows get
	 * click handlers.
	 */
	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		mOnItemClickListener = itemClickListener;
	}

	/**
	 * Looks up each row's views once per inflated layout, so later binds reuse them without
	 * calling findViewById again.
	 */
	class MyRemenHolder extends RecyclerView.ViewHolder {
		ImageView     img;
		TextView      mingcheng;
		TextView      dianpu;
		TextView      jiage;
		LinearLayout  ll_remen;
		LinearLayout  guanzhu;

		MyRemenHolder(View itemView) {
			super(itemView);
			img = itemView.findViewById(R.id.img);
			mingcheng = itemView.findViewById(R.id.mingcheng);
			dianpu = itemView.findViewById(R.id.dianpu);
			jiage = itemView.findViewById(R.id.jiage);
			ll_remen = itemView.findViewById(R.id.ll_remen);
			guanzhu = itemView.findViewById(R.id.guanzhu);
		}
	}
}
