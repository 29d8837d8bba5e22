/*
 * Screen that fetches a member's points summary from the my_points endpoint, fills a set of text
 * views and seven weekday icons from it, and lets the user post a sign-in to the signin endpoint.
 * initView binds every view and listener into fields, and initData later writes into those fields
 * from an OkGo callback, so initView must have run before any initData response reaches the views.
 * A successful sign-in calls initData again, so the same fetch-and-fill path serves both the first
 * load and each refresh. The weekday icons come from the list_log entries: ConvertUtil.getWeek
 * turns each entry's pl_addtime into a weekday label, and the icon for that label is switched to
 * the hongse_gou drawable. The title bar's left button closes the screen, its right button opens
 * QiandaoJiluActivity, and tapping daiyan opens SearchActivity.
 */
package sr.com.topsales.activity.Me;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.topsales.R;
import sr.com.topsales.activity.Shouye.SearchActivity;
import sr.com.topsales.baseActivity.CommonActivity;
import sr.com.topsales.bean.QiandaoRes;
import sr.com.topsales.bean.RongyufRes;
import sr.com.topsales.http.Authority;
import sr.com.topsales.utils.ConvertUtil;
import sr.com.topsales.utils.LogUtil;

/**
 * 荣誉分
 */
public class RongyufenActivity extends CommonActivity {

    /**
     * The title bar found under R.id.rongyufen. getTitleBarId returns that same id, and initView
     * attaches the listener that handles its left and right buttons.
     */
    private TitleBar rongyufen;
    /**
     * Apart from qiandao and daiyan, which only act as buttons, these text views are filled from
     * initData's my_points response. The jinri_ views take the three counters of
     * getRepresent_tody_list, and the benyue_ views take the same three counters of
     * getRepresent_month_list, in the same order.
     */
    private TextView ryf,qiandao,daiyan, jinri_xzdyr, jinri_xzdycp, jinri_xfcp, benyue_dyr, benyue_dycp, benyue_xfcp;
    /**
     * Shows the pl_points of the first list_log entry with 天 appended. It is written only when
     * list_log is non-empty, so otherwise it keeps whatever text the layout or an earlier response
     * gave it.
     */
    private TextView lianxuqd;
    /**
     * One icon per weekday, 周一 through 周日 (Monday through Sunday), in declaration order. initData
     * only ever sets these to hongse_gou, and nothing in this class sets them back. After a
     * refresh, a day marked by an earlier response therefore stays marked.
     */
    private ImageView zhouyi, zhouer, zhousan, zhousi, zhouwu, zhouliu, zhouri;
    /**
     * Held only so that initView can post the delayed scroll back to the top.
     */
    private ScrollView scrollView;

    /**
     * Binds views and wires listeners. Every field that initData and the sign-in callback use
     * later is assigned here, so this must run before either of them writes to a view.
     */
    @Override
    protected void initView() {
        // The view with this id is cast to TitleBar. The layout entry must be that type, or the
        // cast throws ClassCastException.
        rongyufen = (TitleBar) findViewById(R.id.rongyufen);
       // Only the left and right callbacks do anything. onTitleClick is left empty, so tapping the
       // title text has no effect.
       rongyufen.setOnTitleBarListener(new OnTitleBarListener() {
           @Override
           public void onLeftClick(View v) {
               // The left button finishes this activity, which returns the user to the activity
               // below it in the back stack.
               finish();
           }

           @Override
           public void onTitleClick(View v) {

           }

           @Override
           public void onRightClick(View v) {
                // The right button opens QiandaoJiluActivity through the base class's
                // startActivity(Class) overload. No extras are passed with it.
                startActivity(QiandaoJiluActivity.class);
           }
       });

        // Looked up before the runnable is posted, because the runnable reads this field when it
        // fires half a second later.
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // postDelayed runs the runnable on the UI thread 500 ms after initView, so the scroll
        // happens after the first layout pass rather than during initView. If the content has
        // moved by then, it is animated back.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // smoothScrollTo(0, 0) animates to x 0 and y 0, the very top of the content. If
                // the view is already there, nothing visibly changes.
                scrollView.smoothScrollTo(0, 0);
            }
        }, 500);

        // Written from getMember_points in initData. Until that reply arrives, it shows whatever
        // the layout sets.
        ryf = (TextView) findViewById(R.id.ryf);//荣誉分

        qiandao = (TextView) findViewById(R.id.qiandao);//签到
        // Each tap sends its own sign-in request, and each reply shows its own toast. The view's
        // state is not changed while a request is pending.
        qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts to Authority.URL + "signin" with the single member_session parameter from
                // Authority.session(). The server decides whether the sign-in succeeds, and only
                // the reply's status_code and msg are read back.
                OkGo.<String>post(Authority.URL + "signin")
                        .params("member_session", Authority.session())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                // The raw body is logged before parsing, so the exact server reply
                                // can be seen in the log whichever branch the status check takes.
                                LogUtil.e("签到--" + s);
                                // Gson maps the body onto QiandaoRes. Of the parsed object, only
                                // getStatus_code and getMsg are used.
                                QiandaoRes res = new Gson().fromJson(s, QiandaoRes.class);
                                // A status_code of 1 is the only value treated as success. Any
                                // other code, for example 0, takes the else branch.
                                if (res.getStatus_code() == 1) {
                                    ToastUtils.show(res.getMsg());
                                    // After a successful sign-in, the whole my_points fetch runs
                                    // again, so the score, the counters, the lianxuqd text and the
                                    // weekday icons reflect the server's new state. Because
                                    // initData never clears an icon, this refresh can add marks
                                    // but cannot remove any.
                                    initData();//刷新
                                } else {
                                    // On failure, the server's msg is shown as it is and no
                                    // refresh is made, so every view keeps its current value.
                                    ToastUtils.show(res.getMsg());
                                }

                            }
                        });
            }
        });

        // Acts only as a button. It shows no data from either request.
        daiyan = (TextView) findViewById(R.id.daiyan);//代言
        daiyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SearchActivity with no extras, each time daiyan is tapped.
                startActivity(SearchActivity.class);
            }
        });
        //今日
        jinri_xzdyr = (TextView) findViewById(R.id.jinri_xzdyr);//新增代言人
        // This view and the next take getRepresent_goods and getRepresent_buy_goods from the same
        // today list that fills jinri_xzdyr. The pairing of view to getter is set in initData, not
        // here.
        jinri_xzdycp = (TextView) findViewById(R.id.jinri_xzdycp);//新增代言产品
        jinri_xfcp = (TextView) findViewById(R.id.jinri_xfcp);//新增消费产品

        // The three benyue_ views mirror the three jinri_ views but are filled from
        // getRepresent_month_list. Their trailing comments match the ones above, and the getter
        // each one reads is decided in initData.
        benyue_dyr = (TextView) findViewById(R.id.benyue_dyr);//新增代言人
        benyue_dycp = (TextView) findViewById(R.id.benyue_dycp);//新增代言产品
        benyue_xfcp = (TextView) findViewById(R.id.benyue_xfcp);//新增消费产品

        // Bound here but written only in initData, and only when list_log has at least one entry.
        lianxuqd = (TextView) findViewById(R.id.lianxuqd);

        // The seven weekday icons are bound in order, zhouyi to zhouri. initData picks among them
        // by comparing ConvertUtil.getWeek output with the labels 周一 to 周日, so each icon pairs
        // with exactly one label.
        zhouyi = (ImageView) findViewById(R.id.zhouyi);
        zhouer = (ImageView) findViewById(R.id.zhouer);
        zhousan = (ImageView) findViewById(R.id.zhousan);
        zhousi = (ImageView) findViewById(R.id.zhousi);
        zhouwu = (ImageView) findViewById(R.id.zhouwu);
        zhouliu = (ImageView) findViewById(R.id.zhouliu);
        zhouri = (ImageView) findViewById(R.id.zhouri);
    }


    /**
     * Fetches the points summary and writes it into the views bound by initView. Besides being the
     * base class hook it overrides, it is called again from the sign-in callback after a
     * status_code of 1.
     */
    @Override
    protected void initData() {
        // The request carries only member_session from Authority.session(). Every value shown on
        // the screen comes from this one reply, and nothing is written unless the reply's
        // status_code is 1.
        OkGo.<String>post(Authority.URL + "my_points")
                .params("member_session", Authority.session())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The raw body is logged before Gson parses it, so the server reply stays
                        // visible in the log whatever happens next.
                        LogUtil.e("荣誉分---" + s);
                        // Gson maps the body onto RongyufRes. Every value below is read through
                        // getData on this one parsed object: the score, both counter lists and
                        // list_log.
                        RongyufRes res = new Gson().fromJson(s, RongyufRes.class);
                        // Only status_code 1 updates the screen. Any other code leaves every view
                        // as it was and shows no message, unlike the sign-in callback, which
                        // toasts msg in both cases.
                        if (res.getStatus_code() == 1) {

                            // The score view takes getMember_points as returned, without the + ""
                            // step used for the six counters below.
                            ryf.setText(res.getData().getMember_points());

                            // Each counter is joined with an empty string, which turns it into
                            // text before setText is called. A today count of 3 makes the view
                            // show "3".
                            jinri_xzdyr.setText(res.getData().getRepresent_tody_list().getRepresent_membe() + "");
                            jinri_xzdycp.setText(res.getData().getRepresent_tody_list().getRepresent_goods() + "");
                            jinri_xfcp.setText(res.getData().getRepresent_tody_list().getRepresent_buy_goods() + "");

                            // These are the same three fields as the jinri_ lines above, read from
                            // getRepresent_month_list instead of getRepresent_tody_list. A month
                            // count of 12 makes the view show "12".
                            benyue_dyr.setText(res.getData().getRepresent_month_list().getRepresent_membe() + "");
                            benyue_dycp.setText(res.getData().getRepresent_month_list().getRepresent_goods() + "");
                            benyue_xfcp.setText(res.getData().getRepresent_month_list().getRepresent_buy_goods() + "");

                            // This check guards get(0). With an empty list_log, the lianxuqd text
                            // is skipped, and the index call that would throw
                            // IndexOutOfBoundsException is never made.
                            if(res.getData().getList_log().size()!=0){
                                // Only the first entry's pl_points is shown, followed by 天. A
                                // first entry with pl_points 5 makes the view read "5天". Later
                                // entries never change this text.
                                lianxuqd.setText(res.getData().getList_log().get(0).getPl_points() + "天");
                            }


                            // From here on, the list size selects one of seven blocks, for sizes 1
                            // to 7. Each block runs the same weekday chain on entries 0 to size−1,
                            // so a list of size n marks the weekday of each of its n entries. A
                            // list of eight or more entries matches no block and marks no icon,
                            // and an empty list marks none either.
                            if(res.getData().getList_log().size()==1){

                                // pl_addtime is turned into a string with + "" and passed to
                                // getWeek, and the result is compared with each weekday label in
                                // turn. The first label that matches decides the icon, and the
                                // rest of the chain is skipped. A result that matches none of the
                                // seven labels marks nothing.
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周一")){
                                    // Sets zhouyi to the hongse_gou drawable. The other six
                                    // branches do the same for their own icon and nothing else.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }
                            }

                            // Two entries: entry 0 and entry 1 go through the same weekday chain
                            // one after the other. If their getWeek results are 周三 and 周四, zhousan
                            // and zhousi are marked, and the other five icons keep their previous
                            // image. If both results are the same label, one icon is set twice and
                            // only that icon changes.
                            if(res.getData().getList_log().size()==2){
                                //第一个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周一")){
                                    // Entry 0 is handled exactly as in the one-entry block. Its
                                    // match does not affect the chain for entry 1 below.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }

                                //第二个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周一")){
                                    // Entry 1 is checked independently of entry 0, so an earlier
                                    // match does not stop this chain from setting a second icon.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }
                            }

                            // Three entries are checked in index order 0, 1, 2. For example,
                            // results 周五, 周六 and 周日 set zhouwu, zhouliu and zhouri. The order of
                            // entries in list_log does not change the outcome, because each chain
                            // sets at most one icon and never clears one.
                            if(res.getData().getList_log().size()==3){
                                //第一个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周一")){
                                    // Entry 0 of three. Since these calls only set images, it
                                    // makes no difference whether this chain or a later one marks
                                    // a given icon first.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }

                                //第二个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周一")){
                                    // Entry 1 of three is read with get(1). This is in range
                                    // because the block runs only when the size is exactly 3.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }
                                //第3个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周一")){
                                    // Entry 2 is the last index read in the three-entry block.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }
                            }

                            // Four entries, indices 0 to 3. With results 周一, 周二, 周一 and 周三, only
                            // three icons change (zhouyi, zhouer and zhousan), because the
                            // repeated 周一 sets zhouyi a second time.
                            if(res.getData().getList_log().size()==4){
                                //第1个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周一")){
                                    // Entry 0 of four goes through the same seven-way comparison
                                    // as in every other block.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }

                                //第2个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周一")){
                                    // Entry 1 of four. A label already marked by entry 0 is simply
                                    // set again, with no visible change.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }
                                //第3个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周一")){
                                    // Entry 2 of four is checked with its own call to getWeek. No
                                    // result is reused from the chain before.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }
                                //第4个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周一")){
                                    // Entry 3 is the last one read in this block. get(3) is in
                                    // range because the block runs only when the size is exactly
                                    // 4.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }
                            }
                            // Five entries, indices 0 to 4. The icons that get marked are exactly
                            // the distinct labels among the five results, so at most five of the
                            // seven icons change in this block.
                            if(res.getData().getList_log().size()==5){
                                //第1个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周一")){
                                    // Entry 0 of five. getWeek is called again for every
                                    // comparison in the chain, so an entry that matches 周日 is
                                    // converted seven times.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }

                                //第2个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周一")){
                                    // Entry 1 of five follows the same pattern. A result outside
                                    // the seven labels leaves every icon untouched for this entry.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }
                                //第3个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周一")){
                                    // Entry 2 of five. The chain stops at its first matching
                                    // label, so at most one icon is set per entry.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }
                                //第4个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周一")){
                                    // Entry 3 of five is still within the list, because the size
                                    // check above requires exactly five entries.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }
                                //第5个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周一")){
                                    // Entry 4 closes the five-entry block. Its index is bounded by
                                    // the exact-size check above.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }
                            }
                            // Six entries, indices 0 to 5, handled like the earlier blocks with
                            // one more chain. If the six results are six distinct labels, exactly
                            // one icon keeps its previous image.
                            if(res.getData().getList_log().size()==6){
                                //第1个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周一")){
                                    // Entry 0 of six. It starts the same comparison chain as entry
                                    // 0 in every smaller block.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }

                                //第2个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周一")){
                                    // Entry 1 of six. Its outcome does not depend on what entry 0
                                    // marked.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }
                                //第3个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周一")){
                                    // Entry 2 of six is compared against all seven labels until
                                    // one matches.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }
                                //第4个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周一")){
                                    // Entry 3 of six. Repeated labels among the entries lead only
                                    // to repeated, identical setImageResource calls.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }
                                //第5个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周一")){
                                    // Entry 4 of six is read with get(4), which is in range for a
                                    // list of exactly six.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }
                                //第6个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周一")){
                                    // Entry 5 is the last index read in the six-entry block.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }
                            }
                            // Seven entries, indices 0 to 6, the largest size handled. If the
                            // seven results cover all seven labels, every icon ends as hongse_gou.
                            // If any label repeats, the icon for each label that does not appear
                            // keeps its earlier image.
                            if(res.getData().getList_log().size()==7){
                                //第1个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周一")){
                                    // Entry 0 of seven. It is read the same way as entry 0 in each
                                    // smaller block.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }

                                //第2个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周一")){
                                    // Entry 1 of seven is checked on its own, whatever entry 0
                                    // matched.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }
                                //第3个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周一")){
                                    // Entry 2 of seven. Only the label returned by getWeek matters
                                    // here, not the entry's position in the list.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }
                                //第4个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周一")){
                                    // Entry 3 of seven, the middle index of the largest block.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }
                                //第5个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周一")){
                                    // Entry 4 of seven is read with get(4), in range because the
                                    // size is exactly seven.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }
                                //第6个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周一")){
                                    // Entry 5 of seven. Together with entry 6 below, it completes
                                    // the seven chains.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }

                                //第7个
                                if(ConvertUtil.getWeek(res.getData().getList_log().get(6).getPl_addtime()+"").equals("周一")){
                                    // Entry 6 is the last index read anywhere in initData. A
                                    // list_log of eight or more entries skips every block, so no
                                    // icon is set from it, although lianxuqd is still filled from
                                    // entry 0.
                                    zhouyi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(6).getPl_addtime()+"").equals("周二")){
                                    zhouer.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(6).getPl_addtime()+"").equals("周三")){
                                    zhousan.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(6).getPl_addtime()+"").equals("周四")){
                                    zhousi.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(6).getPl_addtime()+"").equals("周五")){
                                    zhouwu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(6).getPl_addtime()+"").equals("周六")){
                                    zhouliu.setImageResource(R.mipmap.hongse_gou);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(6).getPl_addtime()+"").equals("周日")){
                                    zhouri.setImageResource(R.mipmap.hongse_gou);
                                }

                            }

                        }
                    }
                });
    }

    /**
     * The layout id handed to the base class for this screen. It must contain every id looked up
     * in initView, because findViewById returns null for an id it cannot find.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_rongyufen;
    }

    /**
     * Returns the same id as the rongyufen TitleBar found in initView, for use by the base class.
     */
    @Override
    protected int getTitleBarId() {
        return R.id.rongyufen;
    }
}
