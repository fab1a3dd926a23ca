// Stand-in for PictureSelectionConfig of the app's PictureSelector fork (PictureSelector 2.5.x
// renamed com.luck.picturenew), which is not served here: the options of the picker being
// opened. As in the library, one instance is current at a time and the picker screens read it.
package com.luck.picturenew.lib.config;

import com.luck.picturenew.lib.engine.ImageEngine;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelectionConfig {
    public static ImageEngine imageEngine;

    public int chooseMode = PictureConfig.TYPE_IMAGE;
    public int themeStyleId;
    public int selectionMode = PictureConfig.MULTIPLE;
    public int maxSelectNum = 9;
    public int minSelectNum;
    public int imageSpanCount = 4;
    public int videoMaxSecond;
    public int recordVideoSecond = 60;
    public int minimumCompressSize = 100;
    public boolean enablePreview = true;
    public boolean enPreviewVideo = true;
    public boolean enablePreviewAudio = true;
    public boolean isCamera = true;
    public boolean zoomAnim = true;
    public boolean enableCrop;
    public boolean isCompress;
    public boolean synOrAsy = true;
    public boolean isGif;
    public boolean openClickSound;
    public List<LocalMedia> selectionMedias = new ArrayList<>();

    private static PictureSelectionConfig current = new PictureSelectionConfig();

    public static PictureSelectionConfig getInstance() {
        return current;
    }

    public static PictureSelectionConfig getCleanInstance() {
        current = new PictureSelectionConfig();
        return current;
    }
}
