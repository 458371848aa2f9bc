// Stand-in for the banner library 1.x image loader (com.youth.banner.loader.ImageLoader):
// the app's subclass puts one page's image into the ImageView the Banner made.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
