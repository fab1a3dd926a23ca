// Stand-in for Luban's OnCompressListener (top.zibin:Luban 1.1.8), which is not served here.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    /** Fired before compression starts. */
    void onStart();

    /** Fired with the compressed file, or the source itself when it was left as it is. */
    void onSuccess(File file);

    /** Fired when compression fails. */
    void onError(Throwable e);
}
