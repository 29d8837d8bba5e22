/*
 * Renders SearchRes goods in item_cmyq rows through the MyAdapter superclass from
 * sr.com.topsales.photo, whose inherited getItem supplies each row's data. Each new holder is
 * built from the layout id. onBindView then fills the image, name, ¥ price and a follow label from
 * attention_goods, and hides the store name.
 */
package sr.com.topsales.adapter.Shouye;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import sr.com.topsales.R;
import sr.com.topsales.bean.SearchRes;
import sr.com.topsales.photo.MyAdapter;

/**
 * Binding reads the list given to the superclass's setData.
 */
public class SsAdapter extends MyAdapter<SearchRes.DataBean.GoodsListBean> {
    /**
     * Kept for the Glide loads in the holder, which reaches it through the outer instance.
     */
    private Context mContext;

    public SsAdapter(@NonNull Context context) {
        super(context);
        mContext=context;
    }

    @NonNull
    @Override
    public SsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SsAdapter.ViewHolder();
    }

    final class ViewHolder extends MyAdapter.ViewHolder {
        /**
         * Java runs these field initializers after the super(R.layout.item_cmyq) call returns,
         * which is why itemView can already be searched here.
         */
        ImageView img = itemView.findViewById(R.id.img);
        TextView mingcheng = itemView.findViewById(R.id.mingcheng);
        TextView gz = itemView.findViewById(R.id.gz);
        TextView dianpu = itemView.findViewById(R.id.dianpu);
        TextView jiage = itemView.findViewById(R.id.jiage);
        LinearLayout ll_remen = itemView.findViewById(R.id.ll_remen);
        LinearLayout guanzhu = itemView.findViewById(R.id.guanzhu);

        ViewHolder() {
            super(R.layout.item_cmyq);
        }

        @Override
        public void onBindView(int position) {
            // Every value is read through getItem(position), so the superclass decides which item
            // a position maps to.
            Glide.with(mContext).load(getItem(position).getGoods_image()).into(img);
            mingcheng.setText(getItem(position).getGoods_name());
            jiage.setText("¥" + getItem(position).getGoods_price());
            dianpu.setVisibility(View.GONE);
            // 1 shows 已关注 and anything else shows 关注. Setting the label both ways stops a recycled
            // holder from carrying an old one.
            if (getItem(position).getAttention_goods() == 1) {
                gz.setText("已关注");
            } else {
                gz.setText("关注");
            }
        }
    }
}
