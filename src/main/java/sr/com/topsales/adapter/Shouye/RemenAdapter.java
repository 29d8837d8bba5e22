/*
 * Binds ShouyeRes recommendation entries to shouye_viewpage_item rows, showing image, name, a
 * ¥-prefixed price and store name. The adapter has no actions of its own. Taps and long presses
 * are forwarded to an optional OnItemClickListener together with the holder's layout position. The
 * list passed to the constructor is held and read directly.
 */
package sr.com.topsales.adapter.Shouye;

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

public class RemenAdapter extends RecyclerView.Adapter<RemenAdapter.MyRemenHolder> {
    private Context mContext;

    /**
     * Held by reference, not copied, and a null list gives zero rows in getItemCount.
     */
    private ArrayList<ShouyeRes.DataBean.IndexDataBean.RecommendListBean> mData;

    public RemenAdapter(Context context, ArrayList<ShouyeRes.DataBean.IndexDataBean.RecommendListBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public MyRemenHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The null root means the item layout's own root layout params are not applied.
        View view = View.inflate(mContext, R.layout.shouye_viewpage_item, null);
        return new MyRemenHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyRemenHolder myRemenHolder, final int i) {
        Glide.with(mContext).load(mData.get(i).getGoods_image()).into(myRemenHolder.img);
        myRemenHolder.mingcheng.setText(mData.get(i).getGoods_name());
        // The ¥ sign is prepended here, and the price follows exactly as the bean returns it.
        myRemenHolder.jiage.setText("¥" + mData.get(i).getGoods_price());
        myRemenHolder.dianpu.setText(mData.get(i).getStore_name());

        // Checked at bind time, so the listener must be set before rows are bound for them to
        // respond.
        if (mOnItemClickListener != null) {
            // 为ItemView设置监听器
            myRemenHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read when the tap happens, so the position matches the current layout rather
                    // than the index from binding.
                    int position = myRemenHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(myRemenHolder.itemView, position);
                }
            });

            myRemenHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    int position = myRemenHolder.getLayoutPosition();
                    mOnItemClickListener.onItemLongClick(myRemenHolder.itemView, position);
                    // False leaves the long press unconsumed, so normal click handling can still
                    // run after it.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Each view is looked up once per inflated row, so each bind only sets values.
     */
    class MyRemenHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView mingcheng;
        TextView dianpu;
        TextView jiage;
        LinearLayout ll_remen;

        MyRemenHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            mingcheng = itemView.findViewById(R.id.mingcheng);
            dianpu = itemView.findViewById(R.id.dianpu);
            jiage = itemView.findViewById(R.id.jiage);
            ll_remen = itemView.findViewById(R.id.ll_remen);
        }
    }


    /**
     * 长按点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
