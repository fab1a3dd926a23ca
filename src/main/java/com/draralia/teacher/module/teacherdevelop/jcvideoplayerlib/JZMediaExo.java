/*
 * Media engine for the app's JiaoZi players; it adds nothing to JZMediaSystem, so playback runs
 * through Android's MediaPlayer.
 */
package com.draralia.teacher.module.teacherdevelop.jcvideoplayerlib;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The media engine the app's players are set up with. ExoPlayer is not available here, so it plays
 * through JiaoZi's own engine on Android's MediaPlayer.
 */
public class JZMediaExo extends JZMediaSystem {

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }
}
