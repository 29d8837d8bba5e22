/*
 * Keeps the data list and forwards binding to the holders: subclasses create ViewHolder subclasses
 * that inflate their layout with the adapter's context, and onBindViewHolder only passes the
 * position to onBindView, which reads its item back through getItem.
 */
package sr.com.topsales.photo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose view holders inflate their own layout and bind themselves by
 * position.
 */
public abstract class MyAdapter<T> extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private final Context mContext;
    private List<T> mDataSet = new ArrayList<>();

    public MyAdapter(@NonNull Context context) {
        mContext = context;
    }

    public void setData(List<T> data) {
        // The list is kept by reference, not copied, and must not be null, since getItemCount
        // calls size() on it.
        mDataSet = data;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mDataSet.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyAdapter.ViewHolder holder, int position) {
        holder.onBindView(position);
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(int layoutId) {
            super(LayoutInflater.from(MyAdapter.this.mContext).inflate(layoutId, null, false));
        }

        public abstract void onBindView(int position);
    }
}
