/*
 * Binds a list to ListView rows. getView inflates a row only when none is recycled and attaches a
 * MyViewHolder to the row as its tag. It then calls the subclass's convert with that holder and
 * the item. The holder caches the row's views by id, and its chained setters fill them. The list
 * is used by reference, so changes to it show after notifyDataSetChanged.
 */
package sr.com.topsales.BeanAdapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * A ListView adapter over a list (kept by reference) whose rows, inflated from one layout, are
 * filled by convert.
 */
public abstract class MyAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> data;
    private final int layoutId;

    public MyAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list shows no rows. getItem is only reached for rows that exist.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // Inflating into parent without attaching keeps the root's layout params. The holder rides
        // on the view's tag, so a recycled view brings its cached lookups with it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // A recycled holder now shows a different row, so the position is refreshed before convert
        // runs. Listeners set in convert can read it through getPosition.
        holder.position = position;
        convert(holder, getItem(position));
        return convertView;
    }

    public abstract void convert(MyViewHolder holder, T item);

    /** The views of one row, looked up once. */
    public static class MyViewHolder {
        private final View convertView;
        /**
         * Maps a view id to the view found for it, so each id is searched once per row.
         */
        private final SparseArray<View> views = new SparseArray<>();
        private int position;

        MyViewHolder(View convertView) {
            this.convertView = convertView;
        }

        public View getView(int viewId) {
            View view = views.get(viewId);
            // The first request for an id searches the row, and later requests reuse the stored
            // view.
            if (view == null) {
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            return view;
        }

        /** The position the row shows now. */
        public int getPosition() {
            return position;
        }

        public MyViewHolder setText(int viewId, String text) {
            ((TextView) getView(viewId)).setText(text);
            return this;
        }

        public MyViewHolder setChecked(int viewId, boolean checked) {
            ((Checkable) getView(viewId)).setChecked(checked);
            return this;
        }

        public MyViewHolder setImageGlide(Context context, String url, int viewId) {
            Glide.with(context).load(url).into((ImageView) getView(viewId));
            return this;
        }

        public MyViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
            getView(viewId).setOnClickListener(listener);
            return this;
        }
    }
}
