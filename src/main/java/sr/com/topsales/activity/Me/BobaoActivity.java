/*
 * Shows one broadcast item passed in by intent: the "title" extra goes into the time view, and the
 * "content" extra is rendered as rich text into jianjie.
 */
package sr.com.topsales.activity.Me;

import android.content.Intent;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.zzhoujay.richtext.RichText;

import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;

public class BobaoActivity extends CommonActivity {

    private TextView time;
    private TextView jianjie;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bobao;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.sxy;
    }

    @Override
    protected void initView() {
        // RichText needs its cache directory set before the rendering in initData runs.
        RichText.initCacheDir(this);
        time = (TextView) findViewById(R.id.time);
        jianjie = (TextView) findViewById(R.id.jianjie);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        time.setText(title);
        // Images inside the content load at their original size and are drawn with a border.
        RichText.from(content)
                .bind(this)
                .showBorder(true)
                .size(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(jianjie);
    }
}
