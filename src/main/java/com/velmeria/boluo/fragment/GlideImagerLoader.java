/*
 * Plugs Glide into the banner library's image loading: each path is loaded into the given view,
 * with every form cached on disk and no fade animation.
 */
package com.velmeria.boluo.fragment;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.youth.banner.loader.ImageLoader;

public class GlideImagerLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片简单用法
        Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imageView);
    }

}
