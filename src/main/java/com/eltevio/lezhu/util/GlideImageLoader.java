/*
 * Loads images into ImageView widgets with Glide: one instance serves as the banner widget's
 * loader, and two static helpers load URL strings with full disk caching.
 */
package com.eltevio.lezhu.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltevio.lezhu.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Called by the banner for each item; path goes to Glide unchanged, with default caching
        // and no placeholder.
        Glide.with(context)
                .load(path)
                .into(imageView);
    }
    //gild图片加载
    public static void load(Context context ,String href, ImageView imageView){
        Glide.with(context)
                .load(href)
                .placeholder(R.mipmap.community_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
    /**
     * Same as load, but without the placeholder drawable.
     */
    public static void loadDiskImage(Context context ,String href, ImageView imageView){
        Glide.with(context)
                .load(href)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
