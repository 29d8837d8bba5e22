// Stand-in for RichText (com.zzhoujay.richtext.RichText): shows HTML in a TextView with Html.fromHtml.
// Images are not fetched: each <img> shows as a light grey box (grey border with showBorder(true)),
// size(w, h) pixels when given, otherwise the TextView's width by half of it.
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.widget.TextView;

public class RichText {

    private final String mHtml;
    private boolean mShowBorder;
    private int mWidth = Integer.MIN_VALUE, mHeight = Integer.MIN_VALUE;

    private RichText(String html) {
        mHtml = html == null ? "" : html;
    }

    /** The library keeps fetched images there; nothing is fetched or cached here. */
    public static void initCacheDir(Context context) {
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    /** The library ties the load to this object's life; here everything happens at once in into(). */
    public RichText bind(Object tag) {
        return this;
    }

    public RichText showBorder(boolean showBorder) {
        mShowBorder = showBorder;
        return this;
    }

    /** Image size in pixels; Integer.MIN_VALUE keeps the default. */
    public RichText size(int width, int height) {
        mWidth = width;
        mHeight = height;
        return this;
    }

    public RichText into(final TextView textView) {
        textView.setText(Html.fromHtml(mHtml, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                float density = textView.getResources().getDisplayMetrics().density;
                int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                width = mWidth > 0 ? mWidth : width > 0 ? width : (int) (300 * density);
                GradientDrawable box = new GradientDrawable();
                box.setColor(Color.parseColor("#EEEEEE"));
                if (mShowBorder) {
                    box.setStroke((int) density, Color.parseColor("#999999"));
                }
                box.setBounds(0, 0, width, mHeight > 0 ? mHeight : width / 2);
                return box;
            }
        }, null));
        return this;
    }
}
