/*
 * Maps each FilterType to a newly built GPUImage filter, so no filter object is shared between two
 * calls. FilterManager pairs display names with these constants by declaration order, so
 * reordering the enum changes which name gets which effect.
 */
package com.draralia.teacher.view.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Makes the GPUImage filter of each filter kind.
 */
public class FilterFactory {

    /**
     * Order matters, because FilterManager matches the i-th name in its string array to the i-th
     * constant here.
     */
    public enum FilterType {
        NORMAL, GRAYSCALE, SEPIA, VIVID, CONTRAST, VIGNETTE, SKETCH, TOON, INVERT
    }

    public static GPUImageFilter createFilter(Context context, FilterType type) {
        // A null type makes this switch throw NullPointerException.
        switch (type) {
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case SEPIA:
                return new GPUImageSepiaToneFilter();
            case VIVID:
                // Values above 1.0 strengthen the effect; 1.0 would leave the image unchanged.
                return new GPUImageSaturationFilter(1.6f);
            case CONTRAST:
                return new GPUImageContrastFilter(1.5f);
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            case SKETCH:
                return new GPUImageSketchFilter();
            case TOON:
                return new GPUImageToonFilter();
            case INVERT:
                return new GPUImageColorInvertFilter();
            case NORMAL:
            default:
                return new GPUImageFilter();
        }
    }
}
