// Stand-in for SuperVodInfoLoader of the Tencent LiteAV player demo
// (com.tencent.liteav.demo.play.net, never published; the LiteAV SDK is not served here). The app
// only implements its listener; it plays direct urls, so no VOD file id is ever looked up.
package com.tencent.liteav.demo.play.net;

import com.tencent.liteav.demo.play.utils.PlayInfoResponseParser;

public class SuperVodInfoLoader {

    public interface OnVodInfoLoadListener {
        void onSuccess(PlayInfoResponseParser response);

        void onFail(int errCode);
    }
}
