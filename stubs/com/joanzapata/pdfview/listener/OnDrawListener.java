// Stand-in for android-pdfview 1.x (com.joanzapata.pdfview.listener.OnDrawListener): draws over the page.
package com.joanzapata.pdfview.listener;

import android.graphics.Canvas;

public interface OnDrawListener {

    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
