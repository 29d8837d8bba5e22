/*
 * Shows the privacy document bundled as the asset "ysqx.pdf" in a PDFView, and the title bar's
 * left button closes the screen. The activity passes itself as the viewer's page-change,
 * load-complete and draw listener, and all three callbacks have empty bodies.
 */
package sr.com.topsales.activity.Me;

import android.graphics.Canvas;
import android.view.View;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;

import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;

public class YinsiXieyiActivity extends CommonActivity implements OnPageChangeListener,OnLoadCompleteListener,OnDrawListener{

    private PDFView pdfView;
    private TitleBar yinsi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yinsi_xieyi;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.yinsi;
    }

    @Override
    protected void initView() {
        // Only the left click does anything (it finishes the activity); the title and right clicks
        // are empty.
        yinsi = (TitleBar)findViewById(R.id.yinsi);
        yinsi.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                YinsiXieyiActivity.this.finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });
        pdfView = (PDFView)findViewById(R.id.pdfView);
        // The file name is looked up among the app's assets, not on storage.
        displayFromAssets("ysqx.pdf");
    }
    private void displayFromAssets(String assetFileName) {
        // Opens at default page 1 with vertical swiping enabled and the minimap hidden, and routes
        // all three viewer callbacks to this activity.
        pdfView.fromAsset(assetFileName)
                .defaultPage(1)
                .onPageChange(this)
                .onLoad(this)
                .onDraw(this)
                .showMinimap(false)
                .swipeVertical(true)
                .enableSwipe(true)
                .load();
    }

    private void displayFromFile(File file) {
        // Loads a PDF from a File rather than an asset, opening at page 6 with horizontal swiping.
        // The listeners and minimap setting are the same as for the asset loader.
        pdfView.fromFile(file)
                .defaultPage(6)
                .onPageChange(this)
                .onLoad(this)
                .onDraw(this)
                .showMinimap(false)
                .swipeVertical(false)
                .enableSwipe(true)
                .load();
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }




    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

    /**
     * 加载完成
     pageCount是总页数
     */
    @Override
    public void loadComplete(int pageCount) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
    }
}
