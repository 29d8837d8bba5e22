/*
 * Shows ShengSpRes goods in item_cmyq rows with an image, a name, a ¥ price and a follow label
 * from attention_goods, with the store name hidden. setList replaces the whole list and redraws
 * it, and there is no append. Taps and long presses go to an optional OnItemClickListener that is
 * checked at bind time.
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
import sr.com.topsales.bean.ShengSpRes;

public class ShengAdapter extends RecyclerView.Adapter<ShengAdapter.MyRemenHolder> {
    private Context mContext;

    /**
     * Held by reference, not copied, and getItemCount treats null as zero rows.
     */
    private ArrayList<ShengSpRes.DataBean.GoodsListBean> mData;

    public ShengAdapter(Context context, ArrayList<ShengSpRes.DataBean.GoodsListBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * 数据更新
     */
    public void setList(ArrayList<ShengSpRes.DataBean.GoodsListBean> data) {
        // The caller's list object is adopted, so later changes the caller makes to it show only
        // after another notify.
        this.mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyRemenHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The null root means the item layout's own root layout params are not applied.
        View view = View.inflate(mContext, R.layout.item_cmyq, null);
        return new MyRemenHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyRemenHolder myRemenHolder, final int i) {
        Glide.with(mContext).load(mData.get(i).getGoods_image()).into(myRemenHolder.img);
        myRemenHolder.mingcheng.setText(mData.get(i).getGoods_name());
        myRemenHolder.jiage.setText("¥" + mData.get(i).getGoods_price());
        // The store name is not shown for these rows, so its view is removed from the layout.
        myRemenHolder.dianpu.setVisibility(View.GONE);
        // A value of 1 shows 已关注, and anything else shows 关注. Setting the text in both branches
        // keeps recycled rows from showing an old label.
        if (mData.get(i).getAttention_goods() == 1) {
            myRemenHolder.gz.setText("已关注");
        } else {
            myRemenHolder.gz.setText("关注");
        }


        // The listener is checked at bind time, so it must be set before rows bind for them to
        // respond.
        if (mOnItemClickListener != null) {
            // 为ItemView设置监听器
            myRemenHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the holder at tap time, so it reflects any layout
                    // changes since binding.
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
                    // follow.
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
     * Each row view is looked up once per inflated layout, so binding only sets values.
     */
    class MyRemenHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView mingcheng;
        TextView gz;
        TextView dianpu;
        TextView jiage;
        LinearLayout ll_remen;
        LinearLayout guanzhu;

        MyRemenHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            mingcheng = itemView.findViewById(R.id.mingcheng);
            gz = itemView.findViewById(R.id.gz);
            dianpu = itemView.findViewById(R.id.dianpu);
            jiage = itemView.findViewById(R.id.jiage);
            ll_remen = itemView.findViewById(R.id.ll_remen);
            guanzhu = itemView.findViewById(R.id.guanzhu);
        }
    }


    /**
     * 长按点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Null by default, and while it is null rows get no click listeners.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
