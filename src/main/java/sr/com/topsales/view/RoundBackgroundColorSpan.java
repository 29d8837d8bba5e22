package sr.com.topsales.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws the spanned text as a label: textColor on a rounded bgColor background.
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {
    private final int bgColor;
    private final int textColor;

    public RoundBackgroundColorSpan(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The text plus a padding of half the text size on each side (the right half keeps a gap).
        return (int) (paint.measureText(text, start, end) + paint.getTextSize() * 1.5f);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        float pad = paint.getTextSize() / 2;
        float width = paint.measureText(text, start, end) + pad * 2;
        paint.setColor(bgColor);
        canvas.drawRoundRect(new RectF(x, y + paint.ascent(), x + width, y + paint.descent()), pad, pad, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + pad, y, paint);
        paint.setColor(color);
    }
}
