// Stand-in for CombineBitmap (com.othershe:combinebitmap:1.0.5): listener.OnProgressListener.
package com.othershe.combinebitmap.listener;

import android.graphics.Bitmap;

public interface OnProgressListener {

    void onStart();

    void onComplete(Bitmap bitmap);
}
