/*
 * Shows goods rows with an image, a name, a price prefixed with ¥, a store name and a follow
 * control. Tapping the guanzhu area posts a favorites request. The reply's status code and message
 * then switch the gz label between 关注 and 已关注, or open LoginActivity when the code is 400. Row
 * taps and long presses go to an optional OnItemClickListener, which only takes effect for rows
 * bound after it is set.
 */
package sr.com.topsales.adapter.Shouye;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.LoginActivity;
import sr.com.topsales.R;
import sr.com.topsales.bean.CmyqRes;
import sr.com.topsales.bean.GuanzhuRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.LogUtil;

public class CqymAdapter extends RecyclerView.Adapter<CqymAdapter.MyRemenHolder> {
    private Context mContext;

    /**
     * The caller's list object is held directly, not copied, and getItemCount treats null as zero
     * rows.
     */
    private ArrayList<CmyqRes.DataBean> mData;

    public CqymAdapter(Context context, ArrayList<CmyqRes.DataBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public MyRemenHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null root means the item layout's own root layout params are not
        // applied.
        View view = View.inflate(mContext, R.layout.item_cmyq, null);
        return new MyRemenHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyRemenHolder myRemenHolder, final int i) {
        Glide.with(mContext).load(mData.get(i).getGoods_image()).into(myRemenHolder.img);
        myRemenHolder.mingcheng.setText(mData.get(i).getGoods_name());
        myRemenHolder.jiage.setText("¥" + mData.get(i).getGoods_price());
        myRemenHolder.dianpu.setText(mData.get(i).getStore_name());
        // Every bind resets the label to 关注, so a state set by an earlier follow reply in this
        // recycled holder is overwritten.
        myRemenHolder.gz.setText("关注");

        myRemenHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request sends the row's goods_id as fid, taken from the index i captured at
                // bind time, plus the current session.
                PostRequest guanzhu = OkGo.post(Authority.URL + "favoritesgoods").
                        params("member_session", Authority.session()).
                        params("fid", mData.get(i).getGoods_id());
                guanzhu.execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("关注----" + s);
                        // The reply is parsed with Gson. Status 1 is success, 400 sends the user
                        // to LoginActivity, and any other code only shows the server's message.
                        GuanzhuRes guanzhuRes = new Gson().fromJson(s, GuanzhuRes.class);
                        if (guanzhuRes.getStatus_code() == 1) {
                            // Within status 1 the message text picks the label: 关注成功 sets 已关注 and
                            // 取消成功 resets it to 关注. Any other text leaves the label unchanged but
                            // is still shown as a toast.
                            if (guanzhuRes.getMsg().equals("关注成功")) {
                                myRemenHolder.gz.setText("已关注");
                            } else if (guanzhuRes.getMsg().equals("取消成功")) {
                                myRemenHolder.gz.setText("关注");
                            }
                            ToastUtils.show(guanzhuRes.getMsg());
                        } else if (guanzhuRes.getStatus_code() == 400) {
                            ToastUtils.show(guanzhuRes.getMsg());
                            // The toast with the server's message is shown first, then
                            // LoginActivity is started from the adapter's context.
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            ToastUtils.show(guanzhuRes.getMsg());
                        }

                    }
                });
            }
        });


        // Listeners are attached only if one is set when this row binds. If the listener is set
        // later, it affects only rows bound after that.
        if (mOnItemClickListener != null) {
            // 为ItemView设置监听器
            myRemenHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects layout changes since
                    // binding, unlike the index i used by the follow request.
                    int position = myRemenHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(myRemenHolder.itemView, position);
                }
            });

            myRemenHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    int position = myRemenHolder.getLayoutPosition();
                    mOnItemClickListener.onItemLongClick(myRemenHolder.itemView, position);
                    // Returning false leaves the long press unconsumed, so the view's normal click
                    // handling can still follow it.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up each row view once per inflated layout, so binding only has to set values.
     */
    class MyRemenHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView mingcheng;
        TextView dianpu;
        TextView jiage;
        LinearLayout ll_remen;
        LinearLayout guanzhu;
        TextView gz;

        MyRemenHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            mingcheng = itemView.findViewById(R.id.mingcheng);
            dianpu = itemView.findViewById(R.id.dianpu);
            jiage = itemView.findViewById(R.id.jiage);
            ll_remen = itemView.findViewById(R.id.ll_remen);
            guanzhu = itemView.findViewById(R.id.guanzhu);
            gz = itemView.findViewById(R.id.gz);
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
     * Null by default, and while it is null rows get no click or long-click listeners.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
