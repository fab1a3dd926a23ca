// Stand-in for PlayInfoResponseParser of the Tencent LiteAV player demo
// (com.tencent.liteav.demo.play.utils, never published): the VOD look-up answer, of which the app
// reads nothing.
package com.tencent.liteav.demo.play.utils;

public class PlayInfoResponseParser {
}
