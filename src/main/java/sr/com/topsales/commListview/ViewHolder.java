/*
 * Wraps one inflated row and caches its child views by id, so rebinding a recycled row skips
 * findViewById. get() either inflates a new row tagged with its holder or recovers the holder from
 * a recycled row's tag, and it updates the position each time. The set helpers look up views
 * through that cache.
 */
package sr.com.topsales.commListview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/** Holds one ListView row and caches the views found in it. */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // get() finds this holder again through the tag. A recycled row with no tag gives a null
        // holder and a NullPointerException, and a tag of another type gives a ClassCastException.
        mConvertView.setTag(this);
    }

    /** The holder of a recycled row, or a new row when there is none. */
    static ViewHolder get(View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder = convertView == null ? new ViewHolder(parent, layoutId) : (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    View getConvertView() {
        return mConvertView;
    }

    /** Position of the row's item in the adapter. */
    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // An id that is not in the row comes back null, so setText and the other helpers then
            // throw NullPointerException.
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public void setImageGlide(Context context, String url, int viewId) {
        ImageView view = getView(viewId);
        Glide.with(context).load(url).into(view);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
