/*
 * Binds each shopping-cart row, held as a string map, to a list item and forwards taps on its
 * checkbox, delete, minus and plus controls to one registered listener, along with the row's
 * position. The listener changes the cart; this class only shows data and reports clicks. Every
 * handler calls the listener directly, so setOnItemClickListener must run before the user can tap
 * a row.
 */
package sr.com.topsales.BeanAdapter;

import android.content.Context;
import android.view.View;

import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import java.util.HashMap;
import java.util.List;

import sr.com.topsales.R;

public class CartAdapter extends MyAdapter<HashMap<String, String>> {
    private Context context;

    public CartAdapter(Context context, List<HashMap<String, String>> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    private ItemClickListener listener;

    public interface ItemClickListener {  //点击事件，传递点击事件  点击加减
        void ItemClickListener(View view, int position);

        void ItemDeleteClickListener(View view, int position);   //删除

        void ItemReduceClickListener(View view, int position);   //减

        void ItemAddClickListener(View view, int position);      //加

    }

    @Override
    public void convert(final MyViewHolder holder, HashMap<String, String> item) {
        // An "id" of "0" leaves the box unchecked and any other value checks it; a row with no
        // "id" key makes equals throw a NullPointerException.
        if (item.get("id").equals("0")) {
            holder.setChecked(R.id.check_box, false);
        } else {
            holder.setChecked(R.id.check_box, true);
        }
        holder.setText(R.id.tv_goods_name, item.get("product_name"));
        holder.setText(R.id.tv_num, item.get("cart_num"));
        holder.setImageGlide(context, item.get("product_zhanshiimg"), R.id.iv_adapter_list_pic);
        holder.setText(R.id.miaoshu, item.get("product_miaoshu"));
        // "shou" must parse as a number or a NumberFormatException is thrown. Double's toString
        // formats the result, so "12" is shown as "¥ 12.0".
        Double price = Double.valueOf(item.get("shou"));
        holder.setText(R.id.tv_goods_price, "¥ " + price);

        // The swipe layout is kept so the delete handler can close the menu it revealed.
        final EasySwipeMenuLayout easySwipeMenuLayout = (EasySwipeMenuLayout) holder.getView(R.id.action_bar);
        holder.setOnClickListener(R.id.check_box, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not when the row is bound, so it
                // follows the row if the list has shifted since.
                listener.ItemClickListener(view, holder.getPosition());
            }
        });
        holder.setOnClickListener(R.id.right, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The swipe menu is closed before the listener acts, so the view is not left open
                // if it is reused for another row.
                easySwipeMenuLayout.resetStatus();
                listener.ItemDeleteClickListener(view, holder.getPosition());
            }
        });
        holder.setOnClickListener(R.id.tv_reduce, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.ItemReduceClickListener(view, holder.getPosition());
            }
        });
        holder.setOnClickListener(R.id.tv_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.ItemAddClickListener(view, holder.getPosition());
            }
        });


    }


}
