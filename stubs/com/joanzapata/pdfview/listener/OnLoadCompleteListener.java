// Stand-in for android-pdfview 1.x (com.joanzapata.pdfview.listener.OnLoadCompleteListener).
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
