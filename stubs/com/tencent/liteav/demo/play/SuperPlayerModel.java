// Stand-in for SuperPlayerModel of the Tencent LiteAV player demo (com.tencent.liteav.demo.play,
// a demo module never published; the LiteAV SDK is not served here): what to play.
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {
    public String title = "";
    public String videoURL = "";
}
