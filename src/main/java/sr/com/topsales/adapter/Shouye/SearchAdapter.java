/*
 * Shows search results in item_cmyq rows with an image, a name, a ¥ price and a follow label taken
 * from each item's attention_goods flag. The store name view is hidden. setList replaces the whole
 * list, clearData empties it in place, and addData appends and announces only the new range, so
 * earlier rows are not redrawn. Taps go to an optional OnItemClickListener.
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

import java.util.List;

import sr.com.topsales.R;
import sr.com.topsales.bean.SearchRes;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyRemenHolder> {
    private Context mContext;

    private List<SearchRes.DataBean.GoodsListBean> mData;

    public SearchAdapter(Context context, List<SearchRes.DataBean.GoodsListBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * 数据更新
     */
    public void setList(List<SearchRes.DataBean.GoodsListBean> data) {
        // Swaps in the caller's list object and redraws every row. Later addData calls append to
        // this same object.
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * 数据的清除
     */
    public void clearData() {
        // With a null or empty list there is nothing to clear. Otherwise the list is emptied in
        // place, which also empties the caller's object. No notify is sent here, so a redraw waits
        // for the next call that sends one, such as setList.
        if (mData == null || mData.size() == 0)
            return;
        mData.clear();
    }

    public void addData(List<SearchRes.DataBean.GoodsListBean> list) {
        // Null or empty input changes nothing.
        if (list == null || list.size() == 0)
            return;
        // When nothing is held, the call becomes setList(list): the passed list is adopted as is
        // and all rows redraw.
        if (mData == null || mData.size() == 0) {
            setList(list);
            return;
        }
        mData.addAll(list);
        // For example, with 10 rows held and 5 added, the size becomes 15 and the insert is
        // announced at start 15 - 5 = 10 with count 5.
        notifyItemRangeInserted(mData.size() - list.size(), list.size());

    }

    @NonNull
    @Override
    public MyRemenHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(mContext, R.layout.item_cmyq, null);
        return new MyRemenHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyRemenHolder myRemenHolder, final int i) {
        Glide.with(mContext).load(mData.get(i).getGoods_image()).into(myRemenHolder.img);
        myRemenHolder.mingcheng.setText(mData.get(i).getGoods_name());
        myRemenHolder.jiage.setText("¥" + mData.get(i).getGoods_price());
        // Search rows do not show the store name, so its view is removed from the layout.
        myRemenHolder.dianpu.setVisibility(View.GONE);
        // An attention_goods value of 1 shows 已关注, and any other value shows 关注. Both branches set
        // the text so a recycled row never keeps the previous item's label.
        if (mData.get(i).getAttention_goods() == 1) {
            myRemenHolder.gz.setText("已关注");
        } else {
            myRemenHolder.gz.setText("关注");
        }


        // Checked when the row binds, so a listener set afterwards only reaches rows bound later.
        if (mOnItemClickListener != null) {
            // 为ItemView设置监听器
            myRemenHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at tap time from the holder's current layout position.
                    int position = myRemenHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(myRemenHolder.itemView, position);
                }
            });

            myRemenHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    int position = myRemenHolder.getLayoutPosition();
                    mOnItemClickListener.onItemLongClick(myRemenHolder.itemView, position);
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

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

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
