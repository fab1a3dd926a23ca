// Stand-in for CombineBitmap (com.othershe:combinebitmap:1.0.5): CombineBitmap, the entry point.
package com.othershe.combinebitmap;

import android.content.Context;

import com.othershe.combinebitmap.helper.Builder;

public class CombineBitmap {

    public static Builder init(Context context) {
        return new Builder(context);
    }
}
