package sr.com.topsales.baseActivity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose view holders inflate their own layout and bind themselves.
 */
public abstract class MyAdapter<T> extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private final Context context;
    private final List<T> data = new ArrayList<>();
    private RecyclerView recyclerView;

    public MyAdapter(@NonNull Context context) {
        this.context = context;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyAdapter.ViewHolder holder, int position) {
        holder.onBindView(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public abstract class ViewHolder extends BaseViewHolder {

        /** Inflates layoutId (with the list's layout params) as the item view. */
        public ViewHolder(int layoutId) {
            super(LayoutInflater.from(context).inflate(layoutId, recyclerView, false));
        }

        public abstract void onBindView(int position);
    }

    /**
     * Holds findViewById outside the generic adapter, so subclasses of the raw MyAdapter.ViewHolder
     * keep its generic return type.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }

        public <V extends View> V findViewById(int id) {
            return itemView.findViewById(id);
        }
    }
}
