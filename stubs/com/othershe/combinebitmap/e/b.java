// Stand-in for CombineBitmap (com.othershe:combinebitmap:1.0.5): listener.OnProgressListener. The app
// names it only in its obfuscated form (e.b, with a = onComplete), so the stand-in keeps those names.
package com.othershe.combinebitmap.e;

import android.graphics.Bitmap;

public interface b {

    void onStart();

    /** onComplete */
    void a(Bitmap bitmap);
}
