// Stand-in for android-pdfview 1.x (com.joanzapata.pdfview.PDFView). It does not render PDF content: load()
// reads the asset or file (a missing one throws, as in the library), counts its pages (its "/Type /Page"
// objects) and reports them to the listeners; the view draws a white page with the file name and
// "page/count". A swipe (vertical or horizontal, as set) goes to the next or previous page.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mName;
    private int mPage, mPageCount;
    private boolean mSwipeVertical, mEnableSwipe;
    private OnPageChangeListener mPageChangeListener;
    private OnDrawListener mDrawListener;
    private float mDownX, mDownY;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#CCCCCC"));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public Configurator fromAsset(String assetName) {
        try {
            return new Configurator(assetName, getContext().getAssets().open(assetName));
        } catch (IOException e) {
            throw new RuntimeException(assetName + " does not exist.", e);
        }
    }

    public Configurator fromFile(File file) {
        try {
            return new Configurator(file.getName(), new FileInputStream(file));
        } catch (IOException e) {
            throw new RuntimeException(file.getAbsolutePath() + " does not exist.", e);
        }
    }

    public class Configurator {

        private final String name;
        private final byte[] bytes;
        private int defaultPage = 1;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;
        private OnDrawListener onDraw;
        private boolean swipeVertical, enableSwipe = true;

        private Configurator(String name, InputStream in) throws IOException {
            this.name = name;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            bytes = out.toByteArray();
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onDraw(OnDrawListener listener) {
            onDraw = listener;
            return this;
        }

        /** The library's small overview of the page; nothing to overview here. */
        public Configurator showMinimap(boolean show) {
            return this;
        }

        public Configurator swipeVertical(boolean vertical) {
            swipeVertical = vertical;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            enableSwipe = enable;
            return this;
        }

        public void load() {
            Matcher m = PAGE.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
            int count = 0;
            while (m.find()) {
                count++;
            }
            mName = name;
            mPageCount = count;
            mPageChangeListener = onPageChange;
            mDrawListener = onDraw;
            mSwipeVertical = swipeVertical;
            mEnableSwipe = enableSwipe;
            if (onLoad != null) {
                onLoad.loadComplete(count);
            }
            jumpTo(defaultPage);
        }
    }

    /**
     * Private in this stub, while the library's PDFView offers jumpTo(int) publicly; here only
     * load() and a swipe change the page.
     */
    private void jumpTo(int page) {
        mPage = Math.max(1, Math.min(page, mPageCount));
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageChanged(mPage, mPageCount);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnableSwipe || mName == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // On release, a swipe longer than a fifth of the view's width or height flips exactly
            // one page, whereas the library scrolls and flings through the pages continuously and
            // also supports pinch zoom.
            float d = mSwipeVertical ? mDownY - event.getY() : mDownX - event.getX();
            float min = (mSwipeVertical ? getHeight() : getWidth()) / 5f;
            int next = mPage + (d > 0 ? 1 : -1);
            if (Math.abs(d) > min && next >= 1 && next <= mPageCount) {
                jumpTo(next);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mName == null) {
            return;
        }
        float margin = 12 * getResources().getDisplayMetrics().density;
        float pageWidth = getWidth() - 2 * margin;
        // The page is always drawn with a fixed A4 ratio of 297 by 210, capped by the view's
        // height, instead of using the document's real page size, so onLayerDrawn receives these
        // made-up dimensions.
        float pageHeight = Math.min(getHeight() - 2 * margin, pageWidth * 297 / 210);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(margin, margin, margin + pageWidth, margin + pageHeight, mPaint);
        mPaint.setColor(Color.parseColor("#333333"));
        canvas.drawText(mName, getWidth() / 2f, margin + pageHeight / 2, mPaint);
        canvas.drawText(mPage + "/" + mPageCount, getWidth() / 2f, margin + pageHeight / 2 + mPaint.getTextSize() * 1.5f, mPaint);
        if (mDrawListener != null) {
            canvas.save();
            canvas.translate(margin, margin);
            mDrawListener.onLayerDrawn(canvas, pageWidth, pageHeight, mPage);
            canvas.restore();
        }
    }
}
