/*
 * An ImageView that keeps an int counter, starting at 1, which set() raises by one; setBackground
 * only passes through to the parent.
 */
package com.eltevio.lezhu.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class MyImageView extends ImageView {
    private Context mContext;
    int count=1;
    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }
    public void set(){
        // Each call adds one, with nothing that resets the count or reads it in this class.
        count++;
    }
}
