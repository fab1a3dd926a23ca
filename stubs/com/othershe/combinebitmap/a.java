// Stand-in for CombineBitmap (com.othershe:combinebitmap:1.0.5): CombineBitmap, the entry point. The app
// names the library's classes and members only in obfuscated form (a.a = CombineBitmap.init, c.b =
// helper.Builder, d.a = layout.DingLayoutManager, e.b = listener.OnProgressListener), so the stand-in keeps
// those names.
package com.othershe.combinebitmap;

import android.content.Context;

import com.othershe.combinebitmap.c.b;

public class a {

    /** init */
    public static b a(Context context) {
        return new b(context);
    }
}
