// Stand-in for youth Banner (com.youth.banner 1.4.x): puts one page's image (a resource id or a URL) into the page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
