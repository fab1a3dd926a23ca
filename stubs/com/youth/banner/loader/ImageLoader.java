// Stand-in for Banner 1.x (com.youth.banner:banner:1.4.10): loader.ImageLoader, how a banner page shows its
// image.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
