/*
 * Binds ShouyeRes group-buy entries to shouye_xianshi_viewpage_item rows through the MyAdapter
 * from sr.com.topsales.baseActivity, showing an image, a name and a price for each.
 */
package sr.com.topsales.adapter.Shouye;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import sr.com.topsales.R;
import sr.com.topsales.baseActivity.MyAdapter;
import sr.com.topsales.bean.ShouyeRes;

public class XianshiAdapter extends MyAdapter<ShouyeRes.DataBean.IndexDataBean.GroupbuyListBean> {

    public XianshiAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public XianshiAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XianshiAdapter.ViewHolder();
    }

    final class ViewHolder extends MyAdapter.ViewHolder {
        /**
         * These initializers run after the super(...) call in the constructor, so the findViewById
         * lookups can sit in the field declarations.
         */
        ImageView img = findViewById(R.id.img);
        TextView mc = findViewById(R.id.mc);
        TextView jiage = findViewById(R.id.jiage);

        ViewHolder() {
            super(R.layout.shouye_xianshi_viewpage_item);
        }

        @Override
        public void onBindView(int position) {
            // The Glide context is taken from itemView because this adapter keeps no Context
            // field.
            Glide.with(itemView.getContext()).load(XianshiAdapter.this.getItem(position).getGoods_image()).into(img);
            mc.setText(XianshiAdapter.this.getItem(position).getGoods_name());
            // The price text is set exactly as the bean returns it, with no currency sign added.
            jiage.setText(XianshiAdapter.this.getItem(position).getGoods_price());
        }
    }
}
